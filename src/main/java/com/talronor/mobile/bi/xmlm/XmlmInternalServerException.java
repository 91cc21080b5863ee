package com.talronor.mobile.bi.xmlm;

public class XmlmInternalServerException extends Exception {

	private static final long serialVersionUID = -7283755991373850601L;

	public XmlmInternalServerException(String message) {
        super(message);
	}
}
