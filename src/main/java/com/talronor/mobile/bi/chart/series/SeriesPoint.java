package com.talronor.mobile.bi.chart.series;

/**
 * Immutable point: its position, an argument label, a possibly null value, and an untyped tag that
 * stacked and pie collections use for a base or a share.
 */
public class SeriesPoint {
	private int index;
	private Object argument;
	private Double value;
	private Object tag;

	public SeriesPoint(int index, Object argument, Double value) {
		this(index, argument, value, null);
	}

	public SeriesPoint(int index, Object argument, Double value, Object tag) {
		super();
		this.index = index;
		this.argument = argument;
		this.value = value;
		this.tag = tag;
	}

	public Object getArgument() {
		// A null argument becomes the empty string; any other argument is returned as its
		// toString, not as the original object.
		return argument == null ? "" : argument.toString();
	}

	public int getIndex() {
		return index;
	}

	public Object getTag() {
		return tag;
	}

	public Double getValue() {
		return value;
	}

	public boolean isNegative() {
		return value != null && value < 0;
	}

	public boolean isNull() {
		return value == null;
	}

	public boolean isPositive() {
		return value != null && value > 0;
	}
}
