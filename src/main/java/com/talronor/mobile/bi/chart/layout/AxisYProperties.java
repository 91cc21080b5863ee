package com.talronor.mobile.bi.chart.layout;

/**
 * Layout group of the Y axis.
 */
public class AxisYProperties extends AxisProperties {
	public AxisYProperties() {
		// Must equal getName, because the serializer writes this value and the layout looks the
		// group up by getName.
		propertiesName = getName();
	}

	public static String getName() {
		return "axisY";
	}
}
