/*
 * Builds a ping response from the version alone; createResponse never reads the document body.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmPingResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;

/**
 * XMLM ping response concrete parser.
 */
class XmlmPingResponseParser extends XmlmResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {
        return new XmlmPingResponse(version);
    }
}
