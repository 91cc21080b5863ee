/*
 * X-axis layout group, built from an XML node by handing a new instance to parseVisiable.
 */
package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;

/**
 * Layout group of the X axis.
 */
public class AxisXProperties extends AxisProperties {
	public AxisXProperties() {
		// Instance name is set from getName(), so it reads "axisX".
		propertiesName = getName();
	}

	public static String getName() {
		return "axisX";
	}

	public static AxisXProperties parseXmlNode(Node mainNode) {
		return parseVisiable(mainNode, new AxisXProperties());
	}
}
