/*
 * Thrown when the server answers with an AuthorizationFailed error response.
 */
package com.talronor.mobile.bi.xmlm;

public class XmlmAuthorizationException extends Exception {

	private static final long serialVersionUID = -7579241119413246744L;

	public XmlmAuthorizationException(String message) {
        super(message);
	}
}
