package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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

	/**
	 * Reads the visibility of an axis group into tmp; text other than "true" (in any case) parses
	 * as false.
	 */
	protected static <T extends AxisProperties> T parseVisiable(Node mainNode, T tmp)
	{
		NodeList nodeList = mainNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(VISIABLE) && node.getTextContent() != null)
			{
				tmp.setVisiable(Boolean.parseBoolean(node.getTextContent()));
			}
		}
		return tmp;
	}
}
