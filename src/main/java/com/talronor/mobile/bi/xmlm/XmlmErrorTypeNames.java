/*
 * Maps error type names sent by the server to XmlmErrorType values; the name constants match the
 * enum constant names.
 */
package com.talronor.mobile.bi.xmlm;

public final class XmlmErrorTypeNames {
	public static final String UNRECOGNIZED_REQUEST_FORMAT = "UnrecognizedRequestFormat";
	public static final String AUTHENTICATION_FAILED = "AuthenticationFailed";
	public static final String AUTHORIZATION_FAILED = "AuthorizationFailed";
	public static final String DATABASE_NOT_EXISTS = "DatabaseNotExists";
	public static final String INTERNAL_SERVER_ERROR = "InternalServerError";	   

	/**
	 * Each comparison starts from the constant, so a null name does not throw. Null or any unknown
	 * name falls through to InternalServerError; for example, "Timeout" yields
	 * InternalServerError.
	 */
	public static XmlmErrorType getErrorTypeByString(String name) {
		return UNRECOGNIZED_REQUEST_FORMAT.equals(name) 	? XmlmErrorType.UnrecognizedRequestFormat :
               AUTHENTICATION_FAILED.equals(name) 			? XmlmErrorType.AuthenticationFailed :
               AUTHORIZATION_FAILED.equals(name)			? XmlmErrorType.AuthorizationFailed :
		       DATABASE_NOT_EXISTS.equals(name)				? XmlmErrorType.DatabaseNotExists : XmlmErrorType.InternalServerError; 
    }
}
