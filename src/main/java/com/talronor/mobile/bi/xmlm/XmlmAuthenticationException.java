/*
 * Thrown when the server answers with an AuthenticationFailed error response.
 */
package com.talronor.mobile.bi.xmlm;

public class XmlmAuthenticationException extends Exception {

	private static final long serialVersionUID = 6854189703079406706L;

	public XmlmAuthenticationException(String message) {
        super(message);
	}
}
