/*
 * Produces an XmlmReportDataResponse that holds only the version; although it extends the report
 * parser, it reads nothing from the document, not even the report-not-exists marker.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmReportDataResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;

/**
 * XMLM report data response concrete parser.
 */
public class XmlmReportDataResponseParser extends XmlmReportResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {
        return new XmlmReportDataResponse(version);
    }
}
