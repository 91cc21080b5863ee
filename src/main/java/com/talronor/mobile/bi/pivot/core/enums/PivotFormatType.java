/*
 * An enum with no constants, so no instance of it can exist.
 */
package com.talronor.mobile.bi.pivot.core.enums;

public enum PivotFormatType {
}
