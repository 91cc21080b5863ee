/*
 * Writes a ChartLayout back out as XML text. createDocument builds a DOM with a chartLayout root,
 * one child element per property group named by its propertiesName, and one text element per
 * key/value pair. saveLayout runs that DOM through a default Transformer into a string. Element
 * order follows the list order of groups and pairs.
 */
package com.talronor.mobile.bi.chart.layout;

import android.util.Pair;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class ChartLayoutSerializer {
	private ChartLayout chartLayout;
	
	public ChartLayoutSerializer(ChartLayout chartLayout) {
		this.chartLayout = chartLayout;
	}

	/**
	 * All three checked failure types are rethrown as ChartLayoutException, with the original kept
	 * as the cause.
	 */
	public String saveLayout() throws ChartLayoutException {
		try {
			StringWriter writer = new StringWriter();
			Result result = new StreamResult(writer);
			
			Source source = new DOMSource(createDocument());
			getTransformer().transform(source, result);
			return writer.toString();
		} catch (ParserConfigurationException e) {
			throw new ChartLayoutException("Error while serializing chart layout.", e);
		} catch (TransformerConfigurationException e) {
			throw new ChartLayoutException("Error while serializing chart layout.", e);
		} catch (TransformerException e) {
			throw new ChartLayoutException("Error while serializing chart layout.", e);
		}
	}

	protected Document createDocument() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);
		saveLayout(doc);
		return doc;
	}

	private Transformer getTransformer() throws TransformerConfigurationException {
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer();
		return transformer;
	}

	private void saveLayout(Document doc) {
		Element layout = doc.createElement("chartLayout");
		for (int i = 0; i < chartLayout.getListSize(); i++) {
			BaseProperties tmp = chartLayout.getProperties(i);
			// The group element's tag is the property name, for example "showTotalFinal" for
			// TotalFinalProperties, which is the name loadFields matches.
			Element prop = doc.createElement(tmp.getPropertiesName());
			addAllElements(doc, prop, tmp);
			layout.appendChild(prop);
		}
		doc.appendChild(layout);
	}

	/**
	 * The text comes from value.toString(), so a null value throws here. With the defaults, a zoom
	 * factor of 1.0f is written as "1.0", which Float.parseFloat reads back as 1.0f.
	 */
	private Element createTextElement(Document doc, String tagName, Object value) {
		Element element;
		Text text;
		text = doc.createTextNode(value.toString());
		element = doc.createElement(tagName);
		element.appendChild(text);
		return element;
	}

	/**
	 * Pairs are written in list order with duplicates included, so a key added twice appears as
	 * two sibling elements, and reading it back adds both again.
	 */
	private void addAllElements(Document doc, Element layout, BaseProperties tmp) {
		for (int i = 0; i < tmp.getSize(); i++) {
			Pair<String, Object> tmpPair = tmp.getPair(i);
			layout.appendChild(createTextElement(doc, tmpPair.first, tmpPair.second));
		}
	}
}
