package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmLogonResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XMLM logon response concrete parser.
 */
class XmlmLogonResponseParser extends XmlmResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {
        boolean status = getLogonStatus(doc);

        return new XmlmLogonResponse(status, version);
    }

    /**
     * Returns logon status property XPath expression.
     */
    protected String getLogonStatusExpression() {
        // Builds "response/status", directly under the root element.
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.LOGON_STATUS;
    }

    /**
     * Returns logon status value.
     *
     * @param doc Parsed XML document.
     * @return Logon status.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private boolean getLogonStatus(Document doc) throws XmlmUnrecognizedResponseException {
        Node status = XmlmResponseParserHelper.selectSingleNode(doc, getLogonStatusExpression());
        if (status == null) {
            throw new XmlmUnrecognizedResponseException("Logon status element is missing.");
        }

        // Only "true", in any letter case, yields true. Other or empty text yields false, never an
        // exception.
        return Boolean.parseBoolean(status.getTextContent());
    }
}
