package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmErrorType;
import com.talronor.mobile.bi.xmlm.XmlmErrorTypeNames;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmErrorResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XMLM error response concrete parser.
 */
public class XmlmErrorResponseParser extends XmlmResponseParser {

    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {

        /*
         * Get error type and message.
         */
        XmlmErrorType type = getErrorType(doc);
        // Type is read before message, so when both are missing the type error is the one
        // reported.
        String message = getErrorMessage(doc);
        return new XmlmErrorResponse(type, message, version);
    }

    /**
     * Error property elements XPath expressions.
     */
    protected String getMessageExpression() {
        // Builds "response/error/message". The type path ends in "type" under the same parent.
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.ERROR + "/" + XmlmResponseNodes.ERROR_MESSAGE;
    }


    protected String getTypeExpression() {
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.ERROR + "/" + XmlmResponseNodes.ERROR_TYPE;
    }

    /**
     * Returns error message value.
     *
     * @param doc Parsed XML document.
     * @return Error message.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */
    private String getErrorMessage(Document doc) throws XmlmUnrecognizedResponseException {
        Node message = XmlmResponseParserHelper.selectSingleNode(doc, getMessageExpression());
        if (message == null) {
            throw new XmlmUnrecognizedResponseException("Error message element is missing.");
        }
        // Only a missing element throws; an empty message element returns an empty string.
        return message.getTextContent();
    }

    /**
     * Returns error type value.
     *
     * @param doc Parsed XML document.
     * @return Error type.
     * @throws XmlmUnrecognizedResponseException Thrown if the response is not recognized as valid.
     */

    private XmlmErrorType getErrorType(Document doc) throws XmlmUnrecognizedResponseException {
        Node type = XmlmResponseParserHelper.selectSingleNode(doc, getTypeExpression());
        if (type == null) {
            throw new XmlmUnrecognizedResponseException("Error type element is missing.");
        }
        // The raw text goes unchanged to XmlmErrorTypeNames for mapping. Only a missing element
        // throws here.
        return XmlmErrorTypeNames.getErrorTypeByString(type.getTextContent());
    }


}
