/*
 * Holds the "zoomSlider" group with a zoom factor and an offset percentage as floats, which
 * default in ChartLayout to 1.0 and 0.0. parseXmlNode reads both from XML.
 */
package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZoomSliderProperties extends BaseProperties {
	public static final String ZOOM_FACTOR = "zoomFactor";
	public static final String ZOOM_OFFSET_PERCENT = "zoomOffsetPercent";

	public ZoomSliderProperties()
	{
		propertiesName = "zoomSlider";
	}

	public static String getName()
	{
		return "zoomSlider";
	}

	/**
	 * Appends a new pair. To change an existing value, use ChartLayout.setProperties, which
	 * replaces it through changeValue.
	 */
	public void setZoomFactor(float zoomFactor)
	{
		addObject(ZOOM_FACTOR, zoomFactor);
	}

	public void setZoomOffsetPercent(float zoomOffsetPercent)
	{
		addObject(ZOOM_OFFSET_PERCENT, zoomOffsetPercent);
	}

	public static ZoomSliderProperties parseXmlNode(Node mainNode) {
		ZoomSliderProperties tmp = new ZoomSliderProperties();
	    NodeList nodeList = mainNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(ZoomSliderProperties.ZOOM_FACTOR)) {
				String text;
				text = node.getTextContent();
				// Float.parseFloat accepts the "1.0" form the serializer writes; text it cannot
				// parse throws NumberFormatException, which loadLayout does not catch.
				if (text != null)
					tmp.setZoomFactor(Float.parseFloat(text));
			}else if (node.getNodeName().equals(ZoomSliderProperties.ZOOM_OFFSET_PERCENT)) {
				String text;
				text = node.getTextContent();
				if (text != null)
					tmp.setZoomOffsetPercent(Float.parseFloat(text));
			}
		}
		return tmp;
	}
}
