/*
 * Y-axis layout group, built from an XML node by handing a new instance to parseVisiable.
 */
package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;

/**
 * Layout group of the Y axis.
 */
public class AxisYProperties extends AxisProperties {
	public AxisYProperties() {
		// Instance name is set from getName(), so it reads "axisY".
		propertiesName = getName();
	}

	public static String getName() {
		return "axisY";
	}

	public static AxisYProperties parseXmlNode(Node mainNode) {
		return parseVisiable(mainNode, new AxisYProperties());
	}
}
