/*
 * Holds the chart-level group saved under "chart": series view type, palette name, series
 * visibility and current series index. parseXmlNode rebuilds it from the children of a chart
 * element.
 */
package com.talronor.mobile.bi.chart.layout;

import com.talronor.mobile.bi.chart.series.views.SeriesViewType;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChartProperties extends BaseProperties {
	public static final String SERIES_VIEW_TYPE = "seriesViewType";
	public static final String PALETTE_NAME = "paletteName";
	public static final String SHOW_SERIES = "showSeries";
	public static final String CURRENT_SERIES = "currentSeries";

	public ChartProperties()
	{
		propertiesName = "chart";
	}

	public static String getName()
	{
		return "chart";
	}
	
	public void setSeriesViewType(SeriesViewType seriesViewType)
	{
		addObject(SERIES_VIEW_TYPE, seriesViewType);
	}

	public void setPaletteName(String paletteName)
	{
		addObject(PALETTE_NAME, paletteName);
	}

	public void setShowSeries(Boolean paletteName)
	{
		addObject(SHOW_SERIES, paletteName);
	}

	public void setCurrentSeries(int currentSeries)
	{
		addObject(CURRENT_SERIES, currentSeries);
	}

	/**
	 * Only the four known child names are read. Each uses addObject, so a repeated element appends
	 * a second pair that getObject never returns. A key missing from the XML stays missing,
	 * because ChartLayout adds defaults only for whole missing groups.
	 */
	public static ChartProperties parseXmlNode(Node mainNode) {
		ChartProperties tmp = new ChartProperties();
	    NodeList nodeList = mainNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(SERIES_VIEW_TYPE)) {
				String text;
				text = node.getTextContent();
				if (text != null)
					tmp.setSeriesViewType(SeriesViewType.fromString(text));
			}else if (node.getNodeName().equals(PALETTE_NAME)) {
				String text;
				text = node.getTextContent();
				if (text != null)
					tmp.setPaletteName(text);
			}else if (node.getNodeName().equals(SHOW_SERIES)) {
				String text;
				text = node.getTextContent();
				// Boolean.valueOf gives true only for "true" in any case; other text, such as "1",
				// gives false.
				if (text != null)
					tmp.setShowSeries(Boolean.valueOf(text));
			}else if (node.getNodeName().equals(CURRENT_SERIES)) {
				String text;
				text = node.getTextContent();
				// Text that is not an integer makes parseInt throw NumberFormatException, which is
				// unchecked and passes through loadLayout's catch blocks.
				if (text != null)
					tmp.setCurrentSeries(Integer.parseInt(text));				
			}
		}
		return tmp;
	}
}
