package com.talronor.mobile.bi.xmlm.response.parser;

import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmDatabaseEntryListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * XMLM database entries list response concrete parser.
 */
public class XmlmDatabaseEntryListResponseParser extends XmlmResponseParser {
    @Override
    protected XmlmResponse createResponse(Document doc, String version) throws XmlmUnrecognizedResponseException {
        List<String> entries = new ArrayList<String>();

        /*
         * Get the database entry name list.
         */
        NodeList entryNodes = XmlmResponseParserHelper.selectNodes(doc, getDatabaseEntryNameListExpression());
        // A null node list means the response shape is unrecognized. Zero matching entries simply
        // produce an empty list.
        if (entryNodes == null) {
            throw new XmlmUnrecognizedResponseException("Database entry name list element is missing.");
        }

        /*
         * Convert the database entry elements into strings.
         */
        for (int i = 0; i < entryNodes.getLength(); i++) {
            // Entries keep document order. Duplicates and empty names are kept as given.
            entries.add(entryNodes.item(i).getTextContent());
        }

        return new XmlmDatabaseEntryListResponse(entries, version);
    }

    /**
     * Returns database entry name list element XPath expression.
     *
     * @return Database entry XPath expression.
     */
    protected String getDatabaseEntryNameListExpression() {
        // Builds "response/dbEntryList/dbEntry", one node per entry.
        return XmlmResponseNodes.RESPONSE + "/" + XmlmResponseNodes.DATABASE_ENTRY_LIST + "/" + XmlmResponseNodes.DATABASE_ENTRY;
    }
}
