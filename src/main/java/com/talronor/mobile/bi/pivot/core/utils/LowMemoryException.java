/*
 * Checked exception whose getMessage always returns one fixed text, whatever else it holds.
 */
package com.talronor.mobile.bi.pivot.core.utils;

public class LowMemoryException extends Exception {

	private static final long serialVersionUID = -7487343552288455563L;

	@Override
	public String getMessage() {
		return "LOW MEMORY EXCEPTION";
	}
}
