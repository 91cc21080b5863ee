package com.talronor.mobile.bi.core.database;

/**
 * Exception thrown when a report list or report database cannot be opened, read or written.
 */
public class DatabaseException extends Exception
{
    private static final long serialVersionUID = -3126473411907153581L;

    public DatabaseException(String message)
    {
        super(message);
    }

    public DatabaseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
