package com.talronor.mobile.bi.chart.layout;

/**
 * Appends another pair each time it is called; getVisiable keeps returning the first one set.
 */
public class AxisProperties extends BaseProperties {
	public static final String VISIABLE = "visiable";

	public AxisProperties()
	{
		propertiesName = "axis";
	}
	
	public static String getName()
	{
		return "axis";
	}

	/**
	 * Unboxing throws NullPointerException if VISIABLE was never set.
	 */
	public boolean getVisiable() {
		return (boolean) getObject(VISIABLE);
	}
	
	public void setVisiable(boolean visiable)
	{
		addObject(VISIABLE, visiable);
	}
}
