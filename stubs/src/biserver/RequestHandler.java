// Stand-in for the BI server (the real one can't be had): answers one XMLM request.
package biserver;

import com.talronor.mobile.bi.core.demo.DemoReportDataSet;
import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.xmlm.XmlmErrorTypeNames;
import com.talronor.mobile.bi.xmlm.XmlmRequestResponseIdNames;
import com.talronor.mobile.bi.xmlm.cryptography.XmlmCryptographyServiceFactory;
import com.talronor.mobile.bi.xmlm.request.builder.XmlmRequestNodes;
import com.talronor.mobile.bi.xmlm.response.parser.XmlmResponseNodes;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Turns a request XML into the reply: a response XML and, for report data and images, the bytes
 * sent after it. Each request carries its own credentials; they are checked on every request
 * except AskConfiguration and Ping.
 */
class RequestHandler
{
    static final String VERSION = "2.5";

    /**
     * Response XML and, for a binary reply, the bytes that follow it (null otherwise).
     */
    static class Reply
    {
        final String message;
        final byte[] bytes;

        Reply(String message, byte[] bytes)
        {
            this.message = message;
            this.bytes = bytes;
        }
    }

    /**
     * A request answered with an Error response of the given type.
     */
    private static class RequestError extends Exception
    {
        private static final long serialVersionUID = 1L;
        final String type;

        RequestError(String type, String message)
        {
            super(message);
            this.type = type;
        }
    }

    private final ServerData data;
    private final int port;

    /**
     * @param port the port this server serves, told to clients in AskConfiguration
     */
    RequestHandler(File dataFolder, int port)
    {
        this.data = new ServerData(dataFolder);
        this.port = port;
    }

    Reply handle(String requestText)
    {
        try
        {
            Element request = parse(requestText);
            String id = text(request, XmlmRequestNodes.ID);
            if (XmlmRequestResponseIdNames.ASK_CONFIGURATION.equals(id))
            {
                return askConfiguration();
            }
            if (XmlmRequestResponseIdNames.PING.equals(id))
            {
                return new Reply(toXml(response(id)), null);
            }
            if (XmlmRequestResponseIdNames.DATABASE_ENTRY_LIST.equals(id))
            {
                return databaseEntryList(request);
            }
            String entry = authorize(request);
            if (XmlmRequestResponseIdNames.LOGON.equals(id))
            {
                Document doc = response(id);
                add(doc.getDocumentElement(), XmlmResponseNodes.LOGON_STATUS, "true");
                return new Reply(toXml(doc), null);
            }
            if (XmlmRequestResponseIdNames.SET_GCM_ID.equals(id))
            {
                data.recordGcmId(entry, text(request, XmlmRequestNodes.DEVICE_ID), parameter(request, "gcmId"));
                return new Reply(toXml(response(id)), null);
            }
            if (XmlmRequestResponseIdNames.REPORT_LIST.equals(id))
            {
                return reportList(entry);
            }
            if (XmlmRequestResponseIdNames.REPORT_EXISTS.equals(id) || XmlmRequestResponseIdNames.REPORT_COLUMN_LIST.equals(id)
                    || XmlmRequestResponseIdNames.REPORT_LAYOUT.equals(id) || XmlmRequestResponseIdNames.REPORT_DATA.equals(id)
                    || XmlmRequestResponseIdNames.REPORT_IMAGE.equals(id))
            {
                return reportReply(id, entry, request);
            }
            throw new RequestError(XmlmErrorTypeNames.UNRECOGNIZED_REQUEST_FORMAT, "Unknown request id " + id + ".");
        }
        catch (RequestError e)
        {
            return error(e.type, e.getMessage());
        }
        catch (Exception e)
        {
            return error(XmlmErrorTypeNames.INTERNAL_SERVER_ERROR, e.toString());
        }
    }

    private Reply askConfiguration() throws Exception
    {
        Document doc = response(XmlmRequestResponseIdNames.ASK_CONFIGURATION);
        Element configuration = add(doc.getDocumentElement(), XmlmResponseNodes.ServiceConfiguration, null);
        // Plain sockets only, on this very port.
        add(configuration, XmlmResponseNodes.SSL, "false");
        add(configuration, XmlmResponseNodes.SecondaryPort, Integer.toString(port));
        return new Reply(toXml(doc), null);
    }

    /**
     * Lists the entries these credentials are allowed on.
     */
    private Reply databaseEntryList(Element request) throws Exception
    {
        authenticate(request);
        Document doc = response(XmlmRequestResponseIdNames.DATABASE_ENTRY_LIST);
        Element list = add(doc.getDocumentElement(), XmlmResponseNodes.DATABASE_ENTRY_LIST, null);
        for (String entry : data.entryNames())
        {
            if (isAllowed(request, entry))
            {
                add(list, XmlmResponseNodes.DATABASE_ENTRY, entry);
            }
        }
        return new Reply(toXml(doc), null);
    }

    private Reply reportList(String entry) throws Exception
    {
        Document doc = response(XmlmRequestResponseIdNames.REPORT_LIST);
        Element list = add(doc.getDocumentElement(), XmlmResponseNodes.REPORT_LIST, null);
        for (ServerData.Report report : data.reports(entry))
        {
            Element element = add(list, XmlmResponseNodes.REPORT, null);
            Integer checkSum = report.imageCheckSum();
            add(element, XmlmResponseNodes.REPORT_ID, Integer.toString(report.id));
            add(element, XmlmResponseNodes.REPORT_NAME, report.read().getReportName());
            add(element, XmlmResponseNodes.REPORT_PATH, report.path);
            // Any text that is not a number tells the client there is no image.
            add(element, XmlmResponseNodes.REPORT_IMAGE_CHECK_SUM, checkSum == null ? "" : checkSum.toString());
            add(element, XmlmResponseNodes.REPORT_CREATED_TIMESTAMP, Long.toString(report.timestamp()));
            add(element, XmlmResponseNodes.REPORT_DESCRIPTION, "");
            add(element, XmlmResponseNodes.REPORT_OWNER, "");
        }
        return new Reply(toXml(doc), null);
    }

    /**
     * Replies about one report. A missing report is told by reportNotExists, or by an error for
     * data and images, whose replies carry no such element.
     */
    private Reply reportReply(String id, String entry, Element request) throws Exception
    {
        String reportId = parameter(request, "reportId");
        if (reportId == null || !reportId.matches("-?\\d+"))
        {
            throw new RequestError(XmlmErrorTypeNames.UNRECOGNIZED_REQUEST_FORMAT, "Missing or invalid reportId.");
        }
        ServerData.Report report = data.report(entry, Integer.parseInt(reportId));
        Document doc = response(id);
        boolean binary = XmlmRequestResponseIdNames.REPORT_DATA.equals(id) || XmlmRequestResponseIdNames.REPORT_IMAGE.equals(id);
        if (report == null)
        {
            if (binary)
            {
                throw new RequestError(XmlmErrorTypeNames.INTERNAL_SERVER_ERROR, "Report " + reportId + " does not exist.");
            }
            add(doc.getDocumentElement(), XmlmResponseNodes.REPORT_NOT_EXISTS, null);
            return new Reply(toXml(doc), null);
        }
        if (XmlmRequestResponseIdNames.REPORT_IMAGE.equals(id))
        {
            byte[] image = (report.image == null) ? new byte[0] : Files.readAllBytes(report.image.toPath());
            return new Reply(toXml(doc), image);
        }
        DemoReportDataSet dataSet = report.read();
        if (XmlmRequestResponseIdNames.REPORT_DATA.equals(id))
        {
            List<String[]> rows = new ArrayList<String[]>();
            for (int i = 0; i < dataSet.getRowCount(); i++)
            {
                String[] row = dataSet.getRow(i).clone();
                // The text format has no null, so an empty value stands for a missing one.
                for (int j = 0; j < row.length; j++)
                {
                    row[j] = row[j].isEmpty() ? null : row[j];
                }
                rows.add(row);
            }
            return new Reply(toXml(doc), SnapshotEncoder.encode(dataSet.getColumnCount(), rows));
        }
        Element element = add(doc.getDocumentElement(), XmlmResponseNodes.REPORT, null);
        add(element, XmlmResponseNodes.REPORT_ID, reportId);
        add(element, XmlmResponseNodes.REPORT_CREATED_TIMESTAMP, Long.toString(report.timestamp()));
        if (XmlmRequestResponseIdNames.REPORT_COLUMN_LIST.equals(id))
        {
            Element columns = add(element, XmlmResponseNodes.REPORT_COLUMN_LIST, null);
            for (int i = 0; i < dataSet.getColumnCount(); i++)
            {
                ReportColumn column = dataSet.getColumn(i);
                Element columnElement = add(columns, XmlmResponseNodes.REPORT_COLUMN, null);
                add(columnElement, XmlmResponseNodes.REPORT_COLUMN_NAME, column.getName());
                add(columnElement, XmlmResponseNodes.REPORT_COLUMN_CAPTION, column.getCaption());
                add(columnElement, XmlmResponseNodes.REPORT_COLUMN_TYPE, typeName(column.getType()));
            }
        }
        else if (XmlmRequestResponseIdNames.REPORT_LAYOUT.equals(id))
        {
            // The layout XML goes as text, escaped by the serializer.
            add(element, XmlmResponseNodes.REPORT_LAYOUT, dataSet.getLayout());
        }
        return new Reply(toXml(doc), null);
    }

    /**
     * The XMLM name of a column type; the demo format's INTEGER is INT on the wire.
     */
    private static String typeName(int type)
    {
        switch (type)
        {
            case ReportColumn.INTEGER:
                return "INT";
            case ReportColumn.REAL:
                return "REAL";
            case ReportColumn.SPARK:
                return "SPARK";
            default:
                return "TEXT";
        }
    }

    /**
     * Checks the credentials and the database entry, returning the entry name. Credentials valid
     * on no entry fail authentication; valid ones not listed on this entry fail authorization.
     */
    private String authorize(Element request) throws Exception
    {
        authenticate(request);
        String entry = text(request, XmlmRequestNodes.DATABASE_ENTRY_NAME);
        if (entry == null || !data.hasEntry(entry))
        {
            throw new RequestError(XmlmErrorTypeNames.DATABASE_NOT_EXISTS, "Database entry " + entry + " does not exist.");
        }
        if (!isAllowed(request, entry))
        {
            throw new RequestError(XmlmErrorTypeNames.AUTHORIZATION_FAILED, "Not allowed on " + entry + ".");
        }
        return entry;
    }

    private void authenticate(Element request) throws Exception
    {
        for (String entry : data.entryNames())
        {
            if (isAllowed(request, entry))
            {
                return;
            }
        }
        throw new RequestError(XmlmErrorTypeNames.AUTHENTICATION_FAILED, "Unknown user or wrong password.");
    }

    /**
     * An account alone must be listed in the entry's accounts; a user must be listed with a
     * password whose encrypted form, made as the client makes it, is the one sent.
     */
    private boolean isAllowed(Element request, String entry) throws Exception
    {
        String account = text(request, XmlmRequestNodes.ACCOUNT);
        if (account != null)
        {
            return data.accounts(entry).contains(account);
        }
        String password = data.users(entry).get(text(request, XmlmRequestNodes.USERNAME));
        String sent = text(request, XmlmRequestNodes.PASSWORD);
        return password != null && sent != null
                && sent.replaceAll("\\s", "").equals(XmlmCryptographyServiceFactory.getService().encryptText(password));
    }

    private static Reply error(String type, String message)
    {
        try
        {
            Document doc = response(XmlmRequestResponseIdNames.ERROR);
            Element error = add(doc.getDocumentElement(), XmlmResponseNodes.ERROR, null);
            add(error, XmlmResponseNodes.ERROR_TYPE, type);
            add(error, XmlmResponseNodes.ERROR_MESSAGE, message);
            return new Reply(toXml(doc), null);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Element parse(String text) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        try
        {
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
            if (!XmlmRequestNodes.REQUEST.equals(root.getNodeName()))
            {
                throw new RequestError(XmlmErrorTypeNames.UNRECOGNIZED_REQUEST_FORMAT, "Root element is not request.");
            }
            return root;
        }
        catch (SAXException e)
        {
            throw new RequestError(XmlmErrorTypeNames.UNRECOGNIZED_REQUEST_FORMAT, e.getMessage());
        }
    }

    /**
     * Text of the first child element with this name, or null when there is none.
     */
    private static String text(Element parent, String name)
    {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && name.equals(node.getNodeName()))
            {
                return node.getTextContent();
            }
        }
        return null;
    }

    private static String parameter(Element request, String name)
    {
        for (Node node = request.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && XmlmRequestNodes.REQUEST_PARAMETERS.equals(node.getNodeName()))
            {
                return text((Element) node, name);
            }
        }
        return null;
    }

    /**
     * A response document holding its id and version.
     */
    private static Document response(String id) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement(XmlmResponseNodes.RESPONSE);
        doc.appendChild(root);
        add(root, XmlmResponseNodes.ID, id);
        add(root, XmlmResponseNodes.VERSION, VERSION);
        return doc;
    }

    private static Element add(Element parent, String name, String text)
    {
        Element element = parent.getOwnerDocument().createElement(name);
        if (text != null)
        {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    private static String toXml(Document doc) throws Exception
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        return writer.toString();
    }
}
