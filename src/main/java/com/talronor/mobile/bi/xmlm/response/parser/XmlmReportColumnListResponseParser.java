package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmReportColumn;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmReportColumnListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLM report column list response concrete parser.
 */
public class XmlmReportColumnListResponseParser extends XmlmReportResponseParser {

    @Override
    public XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {

        /*
         * Create the report column list object.
         */
        XmlmReportColumnListResponse response;


        // A reportNotExists element skips parsing. Otherwise the column list, ID and timestamp are
        // all required.
        if (isReportExists(doc)) {
            /*
            * Get report properties:
            * - report ID
            * - report column list
             * - report timestamp
            */

            List<XmlmReportColumn> columns = new ArrayList<XmlmReportColumn>();
            // Builds "response/report/columnList/column". Each column's name, caption and type are
            // then looked up relative to that column's own node.
            NodeList reportColumnNodes = XmlmResponseParserHelper.selectNodes(doc, getReportColumnListExpression());
            if (reportColumnNodes == null) {
                throw new XmlmUnrecognizedResponseException("Report column list element is missing.");
            }
            // Columns keep document order. One malformed column aborts the whole response, so no
            // partial list is returned.
            for (int i = 0; i < reportColumnNodes.getLength(); i++) {
                columns.add(getReportColumn(reportColumnNodes.item(i)));
            }
            // ID and timestamp are read after the columns, so a column error is reported before
            // any ID or timestamp error.
            response = new XmlmReportColumnListResponse(getReportId(doc), columns, version);
            response.setReportCreatedTimestamp(getReportCreatedTimestamp(doc));

            /*
             * Report properties are set now, finish in setting report exists property.
             */
            response.setReportExists(true);
        } else {
                /*
                 * Create report column list and set default report exists property.
                 */
            response = new XmlmReportColumnListResponse(-1, new ArrayList<XmlmReportColumn>(), version);
            // With no report, ID is -1 and the column list is empty but not null.
            response.setReportExists(false);
        }

        return response;
    }

    /**
     * Returns report column caption property element XPath expression.
     *
     * @return Report column caption XPath expression.
     */
    protected String getReportColumnCaptionExpression() {
        // A relative name, resolved against each column node rather than the document, e.g.
        // "caption" under "response/report/columnList/column".
        return XmlmResponseNodes.REPORT_COLUMN_CAPTION;
    }

    /**
     * Returns report column list element XPath expression.
     *
     * @return Report column list XPath expression.
     */
    protected String getReportColumnListExpression() {
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.REPORT + "/" + XmlmResponseNodes.REPORT_COLUMN_LIST + "/" + XmlmResponseNodes.REPORT_COLUMN;
    }

    /**
     * Returns report column name property element XPath expression.
     *
     * @return Report column name XPath expression.
     */
    protected String getReportColumnNameExpression() {
        return XmlmResponseNodes.REPORT_COLUMN_NAME;
    }

    /**
     * Returns report column type property element XPath expression.
     *
     * @return Report column type XPath expression.
     */
    protected String getReportColumnTypeExpression() {
        return XmlmResponseNodes.REPORT_COLUMN_TYPE;
    }

    /**
     * Returns report column object.
     *
     * @param reportColumnNode Report column node.
     * @return Report column object.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private XmlmReportColumn getReportColumn(Node reportColumnNode) throws XmlmUnrecognizedResponseException {

        /*
         * Column caption property is optional, initialize with column name in case it is missing.
         */
        String columnName;
        // Name is read first because a missing caption falls back to it.
        Node name = XmlmResponseParserHelper.selectSingleNode(reportColumnNode, getReportColumnNameExpression());
        if (name == null) {
            throw new XmlmUnrecognizedResponseException("Report column name element is missing.");
        } else {
            columnName = name.getTextContent();
        }

        String columnCaption;
        Node caption = XmlmResponseParserHelper.selectSingleNode(reportColumnNode, getReportColumnCaptionExpression());
        if (caption == null) {
            // Only an absent caption falls back to the name. An empty caption element gives an
            // empty caption.
            columnCaption = columnName;
        } else {
            columnCaption = caption.getTextContent();
        }


        String columnType;
        Node type = XmlmResponseParserHelper.selectSingleNode(reportColumnNode, getReportColumnTypeExpression());
        if (type == null) {
            throw new XmlmUnrecognizedResponseException("Report column type element is missing.");
        } else {
            columnType = type.getTextContent();

        }


        return new XmlmReportColumn(columnName, columnCaption, columnType);

    }
}
