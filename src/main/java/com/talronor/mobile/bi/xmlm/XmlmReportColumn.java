package com.talronor.mobile.bi.xmlm;

/**
 * Report column as received in a column list response. The type is the server's type name, e.g.
 * "INT" or "REAL".
 */
public class XmlmReportColumn {
	private final String name;
	private final String caption;
	private final String type;

	public XmlmReportColumn(String name, String caption, String type) {
		this.name = name;
		this.caption = caption;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public String getType() {
		return type;
	}
}
