/*
 * Static checks for null or empty strings; the whitespace variant trims first, so "   " also
 * counts as empty.
 */
package com.talronor.mobile.bi.core.util;

public class StringUtils {
	public static boolean isNullOrEmpty(String value) {
		if (value == null) {
			return true;
		}
		return value.length() == 0;
	}

	public static boolean isNullOrWhiteSpace(String value){
		if (value == null) {
			return true;
		}
		return value.trim().length() == 0;
	}
}
