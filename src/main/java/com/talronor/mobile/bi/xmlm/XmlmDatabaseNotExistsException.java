/*
 * Thrown when the server answers with a DatabaseNotExists error response.
 */
package com.talronor.mobile.bi.xmlm;

public class XmlmDatabaseNotExistsException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlmDatabaseNotExistsException(String message) {
		super(message);
	}
}
