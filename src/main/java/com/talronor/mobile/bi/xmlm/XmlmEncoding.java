/*
 * Converts between strings and UTF-16BE bytes through the single shared Encoding instance, since
 * the constructor is private.
 */
package com.talronor.mobile.bi.xmlm;

import com.talronor.commons.codec.binary.StringUtils;

public class XmlmEncoding {

	public static final XmlmEncoding Encoding = new XmlmEncoding();
	
	private XmlmEncoding() {
	}
	
	public byte[] getBytes(String message) {
		byte[] bytes;
		
		// Null maps to null in both directions instead of throwing.
		if (message == null) {
			bytes = null;
		} else {
			bytes = StringUtils.getBytesUtf16Be(message);
		}
		
		return bytes;
	}
	
	public String getEncodingName() {
		return "UTF-16BE";
	}
	
	public String getString(byte[] bytes) {
		String message;
		
		if (bytes == null) {
			message = null;
		} else {
			message = StringUtils.newStringUtf16Be(bytes);
		}
		
		return message;
	}
}
