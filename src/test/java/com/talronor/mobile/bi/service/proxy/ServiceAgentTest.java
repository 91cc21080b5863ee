/*
 * Runs a real ServiceAgent against the TestServer rule's loopback server. It checks report
 * existence, the column list, the layout and decoded data for the Sales entry. It also checks that
 * connection failures surface as specific ServiceException codes. Every agent made through agent()
 * is recorded so closeAgents closes it after each test, pass or fail.
 */
package com.talronor.mobile.bi.service.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.talronor.mobile.bi.TestServer;
import com.talronor.mobile.bi.service.decoder.SnapshotDecoder;
import com.talronor.mobile.bi.service.proxy.ServiceException.ErrorCode;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * Drives the agent through a report sync against the stand-in BI server, on a copy of its data
 * folder, and through failures to connect.
 */
public class ServiceAgentTest
{
    @Rule
    public TestServer server = new TestServer();

    private final List<ServiceAgent> agents = new ArrayList<ServiceAgent>();

    /**
     * Like Runnable but may throw ServiceException, so a lambda can wrap a constructor that throws
     * it.
     */
    private interface Call
    {
        void run() throws ServiceException;
    }

    @After
    public void closeAgents() throws Exception
    {
        for (ServiceAgent agent : agents)
        {
            agent.close();
        }
    }

    private ServiceAgent agent(XmlmAuthenticationStruct auth, String entry) throws ServiceException
    {
        ServiceAgent agent = new ServiceAgent("127.0.0.1", server.getPort(), auth, new XmlmDeviceInfo("dev-1", "4.4", "gcm-42"), entry, false);
        agents.add(agent);
        return agent;
    }

    private ServiceAgent agent(String user, String password, String entry) throws ServiceException
    {
        return agent(new XmlmAuthenticationStruct(user, password), entry);
    }

    /**
     * Returns the code of the ServiceException the call throws; a call that returns normally fails
     * the test, and the final return is never reached because fail throws.
     */
    private static ErrorCode errorOf(Call call)
    {
        try
        {
            call.run();
        }
        catch (ServiceException e)
        {
            return e.getErrorCode();
        }
        fail("no ServiceException");
        return null;
    }

    @Test
    public void reportSyncDecodesColumnsLayoutAndData() throws Exception
    {
        // The created timestamp is expected in seconds: the report file's modification time in
        // milliseconds divided by 1000; an unknown id (99) gives null, not an exception.
        ServiceAgent agent = agent("anna", "secret", "Sales");
        assertEquals(new File(server.data, "Sales/1.txt").lastModified() / 1000, agent.checkReportExists(1).getCreatedTimestamp());
        assertNull(agent.checkReportExists(99));

        ReportColumnList columns = agent.getReportColumnList(1);
        assertEquals(4, columns.size());
        assertEquals("Units", columns.get(2).getName());
        assertEquals(2, columns.get(2).getType());
        assertEquals(3, columns.get(3).getType());
        assertEquals(Files.readAllLines(TestServer.DATA.resolve("Sales/1.txt")).get(0), agent.getReportLayout(1));

        // Rows are read until hasData is false; each is copied into a list so equality with
        // Arrays.asList compares contents.
        SnapshotDecoder decoder = SnapshotDecoder.create(agent.getReportData(1));
        List<List<Object>> rows = new ArrayList<List<Object>>();
        while (decoder.hasData())
        {
            rows.add(new ArrayList<Object>(Arrays.asList(decoder.getNextData().toArray())));
        }
        assertEquals(Arrays.asList("North", "Bikes", "12", "1250.50"), rows.get(0));
        // The fourth row's Units value is expected to arrive as null.
        assertEquals(Arrays.asList("South", "Helmets", null, "145.75"), rows.get(3));
        assertEquals(4, rows.size());
    }

    @Test
    public void connectFailuresMapToErrorCodes() throws Exception
    {
        // Port 0 yields a free port and the socket closes right away, so nothing listens there and
        // connecting fails with IOError.
        int freePort;
        try (ServerSocket socket = new ServerSocket(0))
        {
            freePort = socket.getLocalPort();
        }
        XmlmAuthenticationStruct auth = new XmlmAuthenticationStruct("anna", "secret");
        XmlmDeviceInfo device = new XmlmDeviceInfo("dev-1", "4.4", null);
        assertEquals(ErrorCode.IOError, errorOf(() -> new ServiceAgent("127.0.0.1", freePort, auth, device, "Sales", false)));
        assertEquals(ErrorCode.HostAddressIsNull, errorOf(() -> new ServiceAgent(null, 80, auth, device, "Sales", false)));
    }
}
