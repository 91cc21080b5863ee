/*
 * Checked wrapper that keeps the underlying parser or transformer error as its cause.
 */
package com.talronor.mobile.bi.chart.layout;

public class ChartLayoutException extends Exception {
	private static final long serialVersionUID = 1L;

	public ChartLayoutException(String message, Exception innerException) {
		super(message, innerException);
	}
}
