/*
 * Hands out a new XmlmResponseParser, whose parse method is the entry point.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

public final class XmlmResponseParserFactory {
	public static XmlmResponseParser newResponseParser() {
		return new XmlmResponseParser();
	}
}
