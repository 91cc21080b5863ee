/*
 * Builds a report-exists response. When the response/reportNotExists marker is absent, it reads
 * the report ID and creation timestamp from response/report. Otherwise it returns ID -1 flagged as
 * not existing.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmReportExistsResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;

/**
 * XMLM report exists response concrete parser.
 */
class XmlmReportExistsResponseParser extends XmlmReportResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {

        /*
         * Create the report exists object.
         */
        XmlmReportExistsResponse response;

        /*
         * Get report properties:
         * - report ID
         * - report timestamp
         */
        if (isReportExists(doc)) {
            response = new XmlmReportExistsResponse(getReportId(doc), version);
            // The timestamp is read only after the response has been constructed with the ID, so a
            // missing or non-numeric ID fails first.
            response.setReportCreatedTimestamp(getReportCreatedTimestamp(doc));

            response.setReportExists(true);
        } else {
            // No ID or timestamp is read on this path; the report ID is -1.
            response = new XmlmReportExistsResponse(-1, version);
            response.setReportExists(false);
        }

        return response;
    }
}
