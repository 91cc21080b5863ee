package com.talronor.mobile.bi.pivot.layout;

/**
 * Thrown when the pivot grid layout cannot be deserialized.
 */
public class PivotGridLayoutException extends Exception {

    private static final long serialVersionUID = -2754739018359576744L;

    /**
     * Wraps parser, I/O and XPath failures raised while a layout is read.
     */
    public PivotGridLayoutException(String message, Exception innerException) {
        super(message, innerException);
    }
}
