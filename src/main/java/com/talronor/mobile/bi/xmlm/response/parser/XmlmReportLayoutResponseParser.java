package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmReportLayoutResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XMLM report layout response concrete parser.
 */
class XmlmReportLayoutResponseParser extends XmlmReportResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {
        /*
         * Create the report layout object.
         */
        XmlmReportLayoutResponse response;

        /*
         * Get report properties:
         * - report ID
         * - report layout
         * - report timestamp
         */


        if (isReportExists(doc)) {
            /*
            *  Get layout
            * */
            Node layout = XmlmResponseParserHelper.selectSingleNode(doc, getLayoutExpression());
            // Layout is required only when the report exists. It is checked before ID and
            // timestamp, so its absence is reported first.
            if (layout == null) {
                throw new XmlmUnrecognizedResponseException("Report layout element is missing.");
            }


            // The layout text is passed on as-is.
            response = new XmlmReportLayoutResponse(getReportId(doc), layout.getTextContent(), version);
            response.setReportCreatedTimestamp(getReportCreatedTimestamp(doc));

            /*
             * Report properties are set now, finish in setting report exists property.
             */
            response.setReportExists(true);
        } else {
                /*
                 * Create report layout and set default report exists property.
                 */
            response = new XmlmReportLayoutResponse(-1, null, version);
            // In this case ID is -1 and layout is null, so layout is null only when the report
            // does not exist.
            response.setReportExists(false);
        }

        return response;
    }

    /**
     * Returns report layout property element XPath expression.
     *
     * @return Report layout XPath expression.
     */
    protected String getLayoutExpression() {
        // Builds "response/report/layout".
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.REPORT + "/" + XmlmResponseNodes.REPORT_LAYOUT;
    }
}
