/*
 * Turns an XML response string into an XmlmResponse in two stages. It parses the text into a DOM
 * document, reads the id and version elements by XPath and maps the id text to a response type. It
 * then hands the document and version text to a new subclass instance whose createResponse
 * override builds the result. Subclasses can reuse the protected expression getters and isNumber.
 * Malformed XML, a missing id or version, or an unknown id each end in
 * XmlmUnrecognizedResponseException.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmEncoding;
import com.talronor.mobile.bi.xmlm.XmlmRequestResponseIdNames;
import com.talronor.mobile.bi.xmlm.XmlmResponseType;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlmResponseParser {
	public XmlmResponse parse(String response) throws XmlmUnrecognizedResponseException {
		Document doc = buildResponseDocument(response);
		// Both paths are relative to the document node, so they match only a root element named
		// response with id and version children; a lookup that finds nothing yields null, which
		// the checks below turn into exceptions.
		Node id = XmlmResponseParserHelper.selectSingleNode(doc, getResponseIdExpression());
		Node version = XmlmResponseParserHelper.selectSingleNode(doc, getResponseVersionExpression());

		if (id == null)
			throw new XmlmUnrecognizedResponseException("Response id element is missing.");
		if (version == null)
			throw new XmlmUnrecognizedResponseException("Response version element is missing.");

        // getTextContent returns all descendant text untrimmed, so surrounding whitespace reaches
        // the lookup as written.
        XmlmResponseType responseType = XmlmRequestResponseIdNames.getResponseTypeByString(id.getTextContent());

		if (responseType == null)
			throw new XmlmUnrecognizedResponseException(String.format("Unknown response id %s.", id.getTextContent()));

        // A new type-specific parser is built per call, so no parser state carries over between
        // responses.
        XmlmResponseParser parser = getParser(responseType);

		// The version stays raw text; the chosen parser decides how to interpret it.
		return parser.createResponse(doc, version.getTextContent());
	}

	/**
	 * The base implementation yields null; real responses come only from the subclass overrides
	 * that getParser selects.
	 */
	protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {return null;}
	protected String getResponseIdExpression() { return "response/id"; }
	protected String getResponseVersionExpression() { return "response/version"; }
	/**
	 * matches must cover the whole string: "-12" passes, while "+3", "1.5" and "" fail; the digit
	 * count is unbounded, so a passing string may still overflow an int.
	 */
	protected boolean isNumber(String text) { return text.matches("-?\\d+"); }

	private Document buildResponseDocument(String response) throws XmlmUnrecognizedResponseException {
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations to prevent external entity resolution; ignored where unsupported
			try {
				docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			// Entity references stay as reference nodes instead of being replaced by their text.
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			// The string is encoded with XmlmEncoding, and the same encoding name is set so the
			// parser decodes the bytes with that charset.
			InputSource inputSource = new InputSource(new ByteArrayInputStream(XmlmEncoding.Encoding.getBytes(response)));
			inputSource.setEncoding(XmlmEncoding.Encoding.getEncodingName());

			return docBuilder.parse(inputSource);
		} catch (ParserConfigurationException e) {
			throw new XmlmUnrecognizedResponseException("Unrecognized response format. " + e.getMessage(), e);
		} catch (SAXException e) {
			throw new XmlmUnrecognizedResponseException("Unrecognized response format. " + e.getMessage(), e);
		} catch (IOException e) {
			throw new XmlmUnrecognizedResponseException("Unrecognized response format. " + e.getMessage(), e);
		}
	}

	/**
	 * Response types without a case here are rejected.
	 */
	private XmlmResponseParser getParser(XmlmResponseType responseType) throws XmlmUnrecognizedResponseException {
        XmlmResponseParser parser;

        // responseType is never null here, because parse rejects null before calling; the default
        // covers enum values that have no case.
        switch (responseType) {
            case Error:               parser = new XmlmErrorResponseParser(); break;
            case AskConfiguration:    parser = new XmlmAskConfigurationResponseParser(); break;
            case Ping:                parser = new XmlmPingResponseParser(); break;
            case SetGCMId:            parser = new XmlmPingResponseParser(); break;
            case Logon:               parser = new XmlmLogonResponseParser(); break;
            case DatabaseEntryList:   parser = new XmlmDatabaseEntryListResponseParser(); break;
            case ReportColumnList:    parser = new XmlmReportColumnListResponseParser(); break;
            case ReportData:          parser = new XmlmReportDataResponseParser(); break;
            case ReportExists:        parser = new XmlmReportExistsResponseParser(); break;
            case ReportImage:         parser = new XmlmReportImageResponseParser(); break;
            case ReportLayout:        parser = new XmlmReportLayoutResponseParser(); break;
            case ReportList:          parser = new XmlmReportListResponseParser(); break;
            default: throw new XmlmUnrecognizedResponseException("Invalid response type.");
        }

        return parser;
	}
}
