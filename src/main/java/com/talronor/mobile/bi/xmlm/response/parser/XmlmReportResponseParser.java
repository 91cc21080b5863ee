package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XMLM report concrete response parser.
 */
abstract class XmlmReportResponseParser extends XmlmResponseParser {

    /**
     * Returns creation timestamp of a report in the document.
     *
     * @param doc Parsed XML document.
     * @return Timestamp.
     * @throws XmlmUnrecognizedResponseException Thrown if the document is not valid.
     */
    protected long getReportCreatedTimestamp(Document doc) throws XmlmUnrecognizedResponseException {
        // Resolved from the document root through getReportCreatedTimestampExpression, which
        // subclasses may override.
        Node timestamp = XmlmResponseParserHelper.selectSingleNode(doc, getReportCreatedTimestampExpression());
        if (timestamp == null) {
            throw new XmlmUnrecognizedResponseException("Report timestamp element is missing.");
        }

        String value = timestamp.getTextContent();
        // Non-numeric text becomes XmlmUnrecognizedResponseException carrying the value, e.g.
        // "'abc' is not valid timestamp value."
        if (!isNumber(value)) {
            throw new XmlmUnrecognizedResponseException(String.format("'%s' is not valid timestamp value.", value));
        }

        return Long.parseLong(value);
    }

    /**
     * Returns ID of a report in the document.
     *
     * @param doc Parsed XML document.
     * @return Report ID.
     * @throws XmlmUnrecognizedResponseException Thrown if the document is not valid.
     */
    protected int getReportId(Document doc) throws XmlmUnrecognizedResponseException {
        Node id = XmlmResponseParserHelper.selectSingleNode(doc, getReportIdExpression());
        if (id == null) {
            throw new XmlmUnrecognizedResponseException("Report id element is missing.");
        }

        String value = id.getTextContent();
        if (!isNumber(value)) {
            // Only text accepted by isNumber reaches Integer.parseInt. Anything else is reported
            // with the offending value.
            throw new XmlmUnrecognizedResponseException(String.format("'%s' is not valid report id value.", value));
        }

        return Integer.parseInt(value);
    }

    /**
     * Returns report timestamp property element XPath expression.
     *
     * @return Report timestamp XPath expression.
     */
    protected String getReportCreatedTimestampExpression() {
        // Builds "response/report/timestamp".
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.REPORT + "/" + XmlmResponseNodes.REPORT_CREATED_TIMESTAMP;
    }

    /**
     * Returns report ID property element XPath expression.
     *
     * @return Report ID XPath expression.
     */
    protected String getReportIdExpression() {
        // Builds "response/report/id".
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.REPORT + "/" + XmlmResponseNodes.REPORT_ID;
    }

    /**
     * Returns report not exists response element XPath expression.
     *
     * @return Report not exists XPath expression.
     */
    protected String getReportNotExistsExpression() {
        // Builds "response/reportNotExists".
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.REPORT_NOT_EXISTS;
    }

    /**
     * Checks if the report exists.
     * <p/>
     * Checks if the report not exists property is present.
     *
     * @param doc Parsed XML document.
     * @return True if the report exists.
     */
    protected boolean isReportExists(Document doc) throws XmlmUnrecognizedResponseException {

        // Only presence matters; the element's content is never read. A missing marker counts as
        // an existing report, so callers then require the report fields and throw when they are
        // absent.
        Node notExists = XmlmResponseParserHelper.selectSingleNode(doc, getReportNotExistsExpression());

        return notExists == null;
    }
}
