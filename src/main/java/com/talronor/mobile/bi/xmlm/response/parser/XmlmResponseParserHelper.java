package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs XPath queries over DOM items for the response parsers. Each call builds a new XPath object
 * and compiles the expression again. Compile or evaluation errors become
 * XmlmUnrecognizedResponseException.
 */
public final class XmlmResponseParserHelper {
	public static NodeList selectNodes(Object item, String xPathExpression) throws XmlmUnrecognizedResponseException {
		try
		{
			XPath xPath = XPathFactory.newInstance().newXPath();
			XPathExpression expr = xPath.compile(xPathExpression);

			// A NODESET result is a NodeList, which is empty rather than null when nothing
			// matches.
			return (NodeList)expr.evaluate(item, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new XmlmUnrecognizedResponseException("Error while processing response message.", e);
		}
	}

	public static Node selectSingleNode(Object item, String xPathExpression) throws XmlmUnrecognizedResponseException {
		try
		{
			XPath xPath = XPathFactory.newInstance().newXPath();
			XPathExpression expr = xPath.compile(xPathExpression);

			// A NODE result is the first match in document order, or null when none exists; parse
			// relies on that null.
			return (Node)expr.evaluate(item, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			throw new XmlmUnrecognizedResponseException("Error while processing response message.", e);
		}
	}
}
