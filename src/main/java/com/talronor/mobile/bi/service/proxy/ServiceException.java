package com.talronor.mobile.bi.service.proxy;

/**
 * Wraps any transport or protocol failure of the proxy with an error code, keeping the cause.
 */
public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * What went wrong, as told to the user and mapped to a sync status.
     */
    public enum ErrorCode {
        HostAddressIsNull,
        UnknownHost,
        IOError,
        SSLError,
        OutOfMemory,
        UnrecognizedResponse,
        UnrecognizedRequest,
        InternalServerError,
        AuthenticationFailed,
        AuthorizationFailed,
        DatabaseNotExists
    }

    private final ErrorCode errorCode;

    /**
     * The cause is a Throwable, since an OutOfMemoryError is wrapped as well.
     */
    public ServiceException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
