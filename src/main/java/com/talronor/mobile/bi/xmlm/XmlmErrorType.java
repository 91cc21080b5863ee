/*
 * Kinds of server error that an error reply can carry.
 */
package com.talronor.mobile.bi.xmlm;

public enum XmlmErrorType {
    UnrecognizedRequestFormat,
    AuthenticationFailed,
    AuthorizationFailed,
    DatabaseNotExists,
    InternalServerError
}
