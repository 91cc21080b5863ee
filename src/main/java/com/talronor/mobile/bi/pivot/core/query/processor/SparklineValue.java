/*
 * Pairs a time label with a measure value so TimeSorter can order sparkline points by time while
 * the value travels with it.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.sort.TimeSorterValue;

public class SparklineValue extends TimeSorterValue {

	private Object value;
	
	public SparklineValue(Object time, Object value)
	{
		this.time = time;
		this.value = value;
	}

	public Object getValue()
	{
		return this.value;
	}

	@Override
	public Object getTime() {
		return time;
	}
	
	
}
