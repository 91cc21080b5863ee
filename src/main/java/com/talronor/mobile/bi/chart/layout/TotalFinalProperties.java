/*
 * Holds the "showTotalFinal" group with two flags, one for columns and one for rows, which
 * ChartLayout.isShowColumnSum and isShowRowSum read. parseXmlNode rebuilds the group from XML.
 */
package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TotalFinalProperties extends BaseProperties {
	public static final String SHOW_COLUMNS_TF = "showColumnsTotalFinal";
	public static final String SHOW_ROWS_TF = "showRowsTotalFinal";

	public TotalFinalProperties()
	{
		propertiesName = "showTotalFinal";
	}
	
	public static String getName()
	{
		return "showTotalFinal";
	}

	/**
	 * Unboxing the stored Object needs the key to be present as a Boolean; a missing key throws
	 * NullPointerException.
	 */
	public boolean isShowColumnsTotalFinal() {
		return (boolean)getObject(SHOW_COLUMNS_TF);
	}

	/**
	 * Appends rather than replaces, so after a second call the first value is still the one
	 * isShowColumnsTotalFinal sees.
	 */
	public void setShowColumnsTotalFinal(boolean visiable)
	{
		addObject(SHOW_COLUMNS_TF, visiable);
	}

	public boolean isShowRowsTotalFinal() {
		return (boolean)getObject(SHOW_ROWS_TF);
	}

	public void setShowRowsTotalFinal(boolean visiable)
	{
		addObject(SHOW_ROWS_TF, visiable);
	}
	
	public static TotalFinalProperties parseXmlNode(Node mainNode) {
		TotalFinalProperties tmp = new TotalFinalProperties();
	    NodeList nodeList = mainNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(SHOW_COLUMNS_TF)) {
				String text;
				text = node.getTextContent();
				// parseBoolean gives true only for "true" ignoring case, so "yes" or "1" read as
				// false.
				if (text != null)
					tmp.setShowColumnsTotalFinal(Boolean.parseBoolean(text));
			} else if (node.getNodeName().equals(SHOW_ROWS_TF)) {
				String text;
				text = node.getTextContent();
				if (text != null)
					tmp.setShowRowsTotalFinal(Boolean.parseBoolean(text));
			}
		}
		return tmp;
	}
}
