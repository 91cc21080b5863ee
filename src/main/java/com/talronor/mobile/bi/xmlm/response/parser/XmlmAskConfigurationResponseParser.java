/*
 * Turns a parsed configuration response into an XmlmAskConfigurationResponse that carries the
 * version, an SSL flag and a secondary port. createResponse reads the flag first and then the
 * port, each through an XPath under response/serviceConfiguration. If either element is missing,
 * parsing stops with XmlmUnrecognizedResponseException.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmAskConfigurationResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlmAskConfigurationResponseParser extends XmlmResponseParser{
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {

        // The flag is read before the port, so a document that lacks both elements reports the SSL
        // element as the missing one.
        boolean isNeedSSL = getNeedSSL(doc);
        int secPort = getSecPort(doc);

        XmlmResponse response = new XmlmAskConfigurationResponse(version, isNeedSSL, secPort);
        return response;
    }

    /**
     * Ask Configuration property elements XPath expressions.
     */
    protected String getNeedSSLExpression() {
        return XmlmResponseNodes.RESPONSE + "/"  + XmlmResponseNodes.ServiceConfiguration + "/"  + XmlmResponseNodes.SSL;
    }

    /**
     * Ask Configuration property element values.
     */

    private boolean getNeedSSL(Document doc) throws XmlmUnrecognizedResponseException {
        Node status = XmlmResponseParserHelper.selectSingleNode(doc, getNeedSSLExpression());
        if (status == null) {
            throw new XmlmUnrecognizedResponseException("SSL element is missing.");
        }

        // Boolean.parseBoolean returns true only for "true" in any letter case; "yes", "1" or
        // empty text return false without an error.
        return Boolean.parseBoolean(status.getTextContent());
    }


    protected String getSecPortExpression() {
        return XmlmResponseNodes.RESPONSE + "/"  + XmlmResponseNodes.ServiceConfiguration + "/"  + XmlmResponseNodes.SecondaryPort;
    }

    /**
     * Ask Configuration property element values.
     */

    private int getSecPort(Document doc) throws XmlmUnrecognizedResponseException {
        Node status = XmlmResponseParserHelper.selectSingleNode(doc, getSecPortExpression());
        if (status == null) {
            throw new XmlmUnrecognizedResponseException("Secondary port element is missing.");
        }
        // Text that is not a decimal int, such as "8443 " with a trailing space, throws
        // NumberFormatException rather than XmlmUnrecognizedResponseException.
        return Integer.parseInt(status.getTextContent());

    }

}
