/*
 * Holds the "indicator" group with one integer position, whose default and reset value in
 * ChartLayout is -1. parseXmlNode reads it from an indicatorPos child.
 */
package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IndicatorProperties extends BaseProperties {
	public static final String INDICATOR_POS = "indicatorPos";

	public IndicatorProperties()
	{
		propertiesName = "indicator";
	}

	public static String getName()
	{
		return "indicator";
	}
	
	public void setIndicatorPos(int indicatorPos)
	{
		addObject(INDICATOR_POS, indicatorPos);
	}

	public static IndicatorProperties parseXmlNode(Node mainNode) {
		IndicatorProperties tmp = new IndicatorProperties();
	    NodeList nodeList = mainNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(IndicatorProperties.INDICATOR_POS)) {
				String text;
				text = node.getTextContent();
				// Text such as "2.5" or an empty string makes Integer.parseInt throw
				// NumberFormatException, which loadLayout does not catch.
				if (text != null)
					tmp.setIndicatorPos(Integer.parseInt(text));
			}
		}
		return tmp;
	}	
}
