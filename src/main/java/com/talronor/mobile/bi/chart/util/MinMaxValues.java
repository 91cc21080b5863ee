/*
 * An immutable pair of minimum and maximum values. delta() returns 1 instead of 0 when the two are
 * equal (for example, 5 and 5 give 1).
 */
package com.talronor.mobile.bi.chart.util;

public class MinMaxValues {

	private double min, max;
	
	public MinMaxValues() {
		// Double.MIN_VALUE is the smallest positive double, not the most negative one.
		this(Double.MIN_VALUE, Double.MAX_VALUE);
	}
	
	public MinMaxValues(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double delta() {
		return (getMax() - getMin() == 0) ? 1 : getMax() - getMin();
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}
}
