/*
 * Turns layout XML into the property groups of a ChartLayout. loadLayout parses the string into a
 * DOM. loadFields then clears the layout and hands each recognised child element to the matching
 * group's parseXmlNode, and groups still missing are filled with defaults. Checked parser errors
 * come out as ChartLayoutException, which the ChartLayout constructor catches.
 */
package com.talronor.mobile.bi.chart.layout;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChartLayoutDeserializer {
	private ChartLayout chartLayout;
	
	public ChartLayoutDeserializer(ChartLayout chartLayout) {
		this.chartLayout = chartLayout;
	}
	
	public void loadLayout(String xmlLayout) throws ChartLayoutException {
		try {
			if (xmlLayout != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Reject DOCTYPE declarations so no external entities get resolved
				try {
					// A parser without this feature throws ParserConfigurationException here. It
					// is swallowed so parsing goes on with the factory's own DOCTYPE handling.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// feature not supported by this parser
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new ByteArrayInputStream(xmlLayout.getBytes("utf-8"))));
				loadFields(doc);
			}
			else {
				loadDefaultChartLayout();
			}
		} catch (ParserConfigurationException e) {
			throw new ChartLayoutException("Error while deserializing chart layout.", e);
		} catch (IOException e) {
			throw new ChartLayoutException("Error while deserializing chart layout.", e);
		} catch (SAXException e) {
			throw new ChartLayoutException("Error while deserializing chart layout.", e);
		} catch (XPathExpressionException e) {
			throw new ChartLayoutException("Error while deserializing chart layout.", e);
		}
	}

	protected void loadFields(Document doc) throws XPathExpressionException {
		// Clearing first means a layout loaded a second time keeps nothing from the first load.
		chartLayout.clear();
		// getFirstChild is the first node of the document, so a leading comment or processing
		// instruction fails this check and the defaults load instead.
		Node chartLayoutNode = doc.getFirstChild();
		if (chartLayoutNode.getNodeName().equals("chartLayout")) {
			NodeList nodeList = chartLayoutNode.getChildNodes();
	    	// Children with other names, including whitespace text nodes, are skipped. A repeated
	    	// group element adds a second group, and name lookups then find only the first one.
	    	for (int i = 0; i < nodeList.getLength(); i++) {
	    	    Node node = nodeList.item(i);
	    	    if (node.getNodeName().equals(ChartProperties.getName())) {
	    	    	chartLayout.addInnerProperties(ChartProperties.parseXmlNode(node));
	    	    }else if (node.getNodeName().equals(AxisXProperties.getName())) {
	    	    	chartLayout.addInnerProperties(AxisXProperties.parseXmlNode(node));
				}else if (node.getNodeName().equals(AxisYProperties.getName())) {
	    	    	chartLayout.addInnerProperties(AxisYProperties.parseXmlNode(node));
				}else if (node.getNodeName().equals(TotalFinalProperties.getName())) {
	    	    	chartLayout.addInnerProperties(TotalFinalProperties.parseXmlNode(node));
				}else if (node.getNodeName().equals(ZoomSliderProperties.getName())) {
	    	    	chartLayout.addInnerProperties(ZoomSliderProperties.parseXmlNode(node));
				}else if (node.getNodeName().equals(IndicatorProperties.getName())) {
	    	    	chartLayout.addInnerProperties(IndicatorProperties.parseXmlNode(node));
				}
	    	}
	    	chartLayout.addDefaultProperties();
		}
		else {
			loadDefaultChartLayout();
		}
	}

	private void loadDefaultChartLayout() {
		chartLayout.setDefaultProperties();
	}
}
