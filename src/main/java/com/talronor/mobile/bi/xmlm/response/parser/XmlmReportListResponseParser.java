package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmReport;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmReportListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a list of reports. Unlike XmlmReportResponseParser, its property expressions are relative
 * names evaluated against each report node, not absolute paths from the document root.
 */
class XmlmReportListResponseParser extends XmlmResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {
        List<XmlmReport> reports = new ArrayList<XmlmReport>();

        /*
         * Get report property list.
         */
        NodeList reportNodes = XmlmResponseParserHelper.selectNodes(doc, getReportListExpression());
        // A null node list is treated as an unrecognized response. A list with zero reports is not
        // an error and yields an empty list.
        if (reportNodes == null) {
            throw new XmlmUnrecognizedResponseException("Report list element is missing.");
        }

        /*
         * Convert and store report objects in the response object.
         */
        for (int i = 0; i < reportNodes.getLength(); i++) {
            Node reportNode = reportNodes.item(i);
            // Reports keep document order. The first report with a missing or invalid property
            // aborts the whole response, so no partial list is returned.
            reports.add(getReport(reportNode));
        }

        return new XmlmReportListResponse(reports, version);
    }

    /**
     * Returns report timestamp property element XPath expression.
     *
     * @return Report timestamp XPath expression.
     */
    protected String getReportCreatedTimestampExpression() {
        // Relative to a report node, e.g. "timestamp" under "response/reportList/report".
        return XmlmResponseNodes.REPORT_CREATED_TIMESTAMP;
    }

    /**
     * Returns report description property element XPath expression.
     *
     * @return Report description XPath expression.
     */
    protected String getReportDescriptionExpression() {
        return XmlmResponseNodes.REPORT_DESCRIPTION;
    }

    /**
     * Returns report ID property element XPath expression.
     *
     * @return Report ID XPath expression.
     */
    protected String getReportIdExpression() {
        return XmlmResponseNodes.REPORT_ID;
    }

    /**
     * Returns report image checksum property element XPath expression.
     *
     * @return Report image checksum XPath expression.
     */
    protected String getReportImageCheckSumExpression() {
        return XmlmResponseNodes.REPORT_IMAGE_CHECK_SUM;
    }

    /**
     * Returns report list element XPath expression.
     *
     * @return Report list XPath expression.
     */
    protected String getReportListExpression() {
        // Builds "response/reportList/report", matching one node per report.
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.REPORT_LIST + "/" + XmlmResponseNodes.REPORT;
    }

    /**
     * Returns report name property element XPath expression.
     *
     * @return Report name XPath expression.
     */
    protected String getReportNameExpression() {
        return XmlmResponseNodes.REPORT_NAME;
    }

    /**
     * Returns report owner property element XPath expression.
     *
     * @return Report owner XPath expression.
     */
    protected String getReportOwnerExpression() {
        return XmlmResponseNodes.REPORT_OWNER;
    }

    /**
     * Returns report path property element XPath expression.
     *
     * @return Report path XPath expression.
     */
    protected String getReportPathExpression() {
        return XmlmResponseNodes.REPORT_PATH;
    }

    /**
     * Returns report object.
     * <p/>
     * Reconstruct report object from a report node.
     *
     * @param reportNode Report node.
     * @return Report object.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private XmlmReport getReport(Node reportNode) throws XmlmUnrecognizedResponseException {
        // Properties are read in this fixed order, so the first missing one decides which
        // exception message is raised.
        XmlmReport report = new XmlmReport();

        /*
         * Get report properties from the node.
         */
        report.setId(getReportId(reportNode));
        report.setName(getReportName(reportNode));
        report.setPath(getReportPath(reportNode));
        report.setImageCheckSum(getReportImageCheckSum(reportNode));
        report.setCreatedTimestamp(getReportCreatedTimestamp(reportNode));
        report.setDescription(getReportDescription(reportNode));
        report.setOwner(getReportOwner(reportNode));

        return report;
    }

    /**
     * Returns report timestamp property.
     *
     * @param reportNode Report node.
     * @return Timestamp.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private long getReportCreatedTimestamp(Node reportNode) throws XmlmUnrecognizedResponseException {
        // Same checks as XmlmReportResponseParser.getReportCreatedTimestamp, but evaluated against
        // one report node instead of the document.
        Node timestamp = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportCreatedTimestampExpression());
        if (timestamp == null) {
            throw new XmlmUnrecognizedResponseException("Report timestamp element is missing.");
        }

        String value = timestamp.getTextContent();
        // Text rejected by isNumber is reported as an unrecognized response, with the value in the
        // message. Only accepted text reaches Long.parseLong.
        if (!isNumber(value)) {
            throw new XmlmUnrecognizedResponseException(String.format("'%s' is not valid timestamp value.", value));
        }

        return Long.parseLong(value);
    }

    /**
     * Returns report description.
     *
     * @param reportNode Report node.
     * @return Description.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private String getReportDescription(Node reportNode) throws XmlmUnrecognizedResponseException {
        // Description, name, owner and path throw only when the element is absent. An empty
        // element returns an empty string.
        Node description = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportDescriptionExpression());
        if (description == null) {
            throw new XmlmUnrecognizedResponseException("Report description element is missing.");
        }

        return description.getTextContent();
    }

    /**
     * Returns report ID.
     *
     * @param reportNode Report node.
     * @return Report ID.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private int getReportId(Node reportNode) throws XmlmUnrecognizedResponseException {
        // Evaluated against the report node, so "id" resolves to this report's own child element.
        Node id = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportIdExpression());
        if (id == null) {
            throw new XmlmUnrecognizedResponseException("Report id element is missing.");
        }

        String value = id.getTextContent();
        if (!isNumber(value)) {
            // Text rejected by isNumber is reported with the value in the message. Only accepted
            // text reaches Integer.parseInt.
            throw new XmlmUnrecognizedResponseException(String.format("'%s' is not valid report id value.", value));
        }

        return Integer.parseInt(value);
    }

    /**
     * Returns report image checksum.
     *
     * @param reportNode Report node.
     * @return Report image checksum, or null if the value is not a number.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private Integer getReportImageCheckSum(Node reportNode) throws XmlmUnrecognizedResponseException {
        Node imageCheckSum = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportImageCheckSumExpression());
        if (imageCheckSum == null) {
            throw new XmlmUnrecognizedResponseException("Report image checksum element is missing.");
        }

        String value = imageCheckSum.getTextContent();
        // The checksum element is required, but its value is optional: text that isNumber rejects
        // yields null instead of an exception.
        return isNumber(value) ? Integer.valueOf(Integer.parseInt(value)) : null;
    }

    /**
     * Returns report name.
     *
     * @param reportNode Report node.
     * @return Report name.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private String getReportName(Node reportNode) throws XmlmUnrecognizedResponseException {
        Node name = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportNameExpression());
        if (name == null) {
            throw new XmlmUnrecognizedResponseException("Report name element is missing.");
        }

        return name.getTextContent();
    }

    /**
     * Returns report owner.
     *
     * @param reportNode Report node.
     * @return Report owner.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private String getReportOwner(Node reportNode) throws XmlmUnrecognizedResponseException {
        Node owner = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportOwnerExpression());
        if (owner == null) {
            throw new XmlmUnrecognizedResponseException("Report owner element is missing.");
        }

        return owner.getTextContent();
    }

    /**
     * Returns report path.
     *
     * @param reportNode Report node.
     * @return Report path.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private String getReportPath(Node reportNode) throws XmlmUnrecognizedResponseException {
        Node path = XmlmResponseParserHelper.selectSingleNode(reportNode, getReportPathExpression());
        if (path == null) {
            throw new XmlmUnrecognizedResponseException("Report path element is missing.");
        }

        return path.getTextContent();
    }
}
