/*
 * Holds one global mutable boolean flag, true by default, that any code can read or change.
 */
package com.talronor.mobile.bi.core;

public class TempStaticFieldsClass {
	public static boolean GMAIL_AUTHENTICATION=true;
}
