/*
 * Wraps one plain TCP or TLS connection to the server. Each service call becomes a typed request
 * sent through a single XmlmClient built on that socket's streams, and the response is reshaped
 * into the app's report and service types. The constructor connects at once, so an instance exists
 * only after a connect that succeeded within the timeout. Every later call reuses the same socket
 * and client, so all requests share one stream pair until close ends it. Each request method turns
 * the I/O and Xmlm exceptions it catches into ServiceException error codes, leaving callers one
 * exception type to handle.
 */
package com.talronor.mobile.bi.service.proxy;

import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.service.report.ReportInfo;
import com.talronor.mobile.bi.service.report.ReportList;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationException;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmAuthorizationException;
import com.talronor.mobile.bi.xmlm.XmlmClient;
import com.talronor.mobile.bi.xmlm.XmlmDatabaseNotExistsException;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;
import com.talronor.mobile.bi.xmlm.XmlmInternalServerException;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedRequestException;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.request.XmlmAskConfigurationRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmDatabaseEntryListRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmLogonRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmPingRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportColumnListRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportDataRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportExistsRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportImageRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportLayoutRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportListRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmSetGCMIdRequest;
import com.talronor.mobile.bi.xmlm.response.XmlmAskConfigurationResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmDatabaseEntryListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmLogonResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmPingResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportColumnListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportDataResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportExistsResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportImageResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportLayoutResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportListResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Mobile proxy. Class of this type encapsulate low-level
 * communication with MobileServer. All data transfer exceptions
 * are wrapped in ServiceException.
 */
public class ServiceProxy {

    /**
     * Connection timeout.
     */
    private int CON_TIMEOUT = 5000;

    /**
     * Server address host name.
     */
    private String host;

    /**
     * Server port adress.
     */
    private int port;

    /**
     * Socket connection.
     */
    private Socket socket;

    /**
     * Data transfer implementation.
     */
    private XmlmClient client;

    /**
     * Creates new instance of ServiceProxy.
     *
     * @param host        server host name
     * @param port        server port number
     * @param isSSLSocket is SSl socket needed ?
     * @throws ServiceException
     */
    ServiceProxy(final String host, final int port, final boolean isSSLSocket) throws ServiceException {

        // Host and port are kept only for getHostname, getPort and the ServiceInfo values built by
        // ping and askConfiguration; the connection itself is opened from the parameters.
        this.host = host;
        this.port = port;

        // Connecting happens inside the constructor, so building a proxy can block for up to
        // CON_TIMEOUT milliseconds. On failure it throws ServiceException with UnknownHost,
        // IOError or SSLError instead of returning an unconnected instance.
        socket = createSocket(host, port, isSSLSocket);
        // The client has to be created after the socket is connected, because it is built from
        // that socket's input and output streams; every request method below goes through this one
        // client.
        client = createXmlmClient(socket);
    }

    /**
     * Check is given report exists on server. Return null if report does not exists
     *
     * @param reportId           report id
     * @param auth               authentication structure
     * @param deviceId           device id
     * @param databaseEntryName  database entry name
     * @return report info (report create timestamp)
     * @throws ServiceException
     */
    public ReportInfo checkReportExists(final int reportId, final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
        throws ServiceException {

        // The request carries the report id together with credentials, device id and database
        // entry name; the response is read for an exists flag and, only when that flag is set, the
        // report's creation timestamp.
        XmlmReportExistsRequest request = new XmlmReportExistsRequest(reportId, auth, deviceId, databaseEntryName);
        XmlmReportExistsResponse response;

        // Each catch below maps one failure type to its own ServiceException error code and keeps
        // the original exception as cause, so callers can tell a transport problem (IOError) from
        // a server-side refusal such as AuthenticationFailed or DatabaseNotExists. The same
        // mapping is repeated in each request method, and getReportData and getReportImage also
        // map OutOfMemoryError.
        try {
            response = client.send(request);
        }
        catch (IOException e) {
            throw new ServiceException(ServiceException.ErrorCode.IOError, e);
        }
        catch (XmlmUnrecognizedResponseException e) {
            throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e);
        }
        catch (XmlmUnrecognizedRequestException e) {
            throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e);
        }
        catch (XmlmInternalServerException e) {
            throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e);
        }
        catch (XmlmAuthenticationException e) {
            throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e);
        }
        catch (XmlmAuthorizationException e) {
            throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e);
        }
        catch (XmlmDatabaseNotExistsException e) {
            throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e);
        }

        // A missing report comes back as null rather than as an exception, so callers must
        // null-check the result.
        return response.isReportExists() ? new ReportInfo(response.getReportCreatedTimestamp()) : null;
    }

    /**
     * Close connection with server. Before use this method
     * you must for this proxy instance finish any data transfer.
     */
    public void close() {
        // Closing the socket also closes the streams the client was built on, so no request on
        // this proxy can succeed afterwards. An IOException while closing is swallowed, so close
        // never throws, and calling it on an already closed socket has no further effect.
        try {
            socket.close();
        }
        catch (IOException e) {
        }
    }


    /**
     * Asks the server for its database entry names; unlike the report requests, this request is
     * built from credentials and device id only, with no entry name.
     */
    public List<String> getDatabaseEntryNameList(final XmlmAuthenticationStruct authenticationStruct, String deviceId) throws ServiceException
    {
        XmlmDatabaseEntryListRequest request = new XmlmDatabaseEntryListRequest(authenticationStruct,deviceId);
        XmlmDatabaseEntryListResponse response ;

        try {
            response = client.send(request);
        }
        catch(IOException e)                                        { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)                  { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e);  }
        catch(XmlmUnrecognizedRequestException e)                   { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest,e);    }
        catch(XmlmInternalServerException e)                        { throw new ServiceException(ServiceException.ErrorCode.InternalServerError,e);   }
        catch(XmlmAuthenticationException e)                        { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed,e);  }
        catch(XmlmAuthorizationException e)                         { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed,e);  }
        catch(XmlmDatabaseNotExistsException e)                     { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists,e);    }

        // The response is read by index: the count comes first and entries 0 to count-1 are copied
        // in order, so a count of 0 yields an empty list, never null. For example, a count of 3
        // reads getEntry(0), getEntry(1) and getEntry(2).
        int count = response.getEntryCount();
        // Pre-sizing the list to count means no regrowth while copying.
        List<String> databaseEntryNameList = new ArrayList<String>(count);
        for(int i = 0; i<count; i++) {
            databaseEntryNameList.add(response.getEntry(i));
        }

        return databaseEntryNameList;

    }

    /**
     * Returns hostname for this proxy instance.
     *
     * @return server host name
     */
    public String getHostname() {
        return host;
    }

    /**
     * Returns port number for this proxy instance.
     *
     * @return server port number
     */
    public int getPort() {
        return port;
    }


    /**
     * Return report columns list.
     *
     * @param reportId          report id
     * @param auth              authentication structure
     * @param deviceId          device id
     * @param databaseEntryName database entry name
     * @return report columns list
     * @throws ServiceException
     */
    public ReportColumnList getReportColumnList(final int reportId, final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
        throws ServiceException {

        // Takes the same inputs as checkReportExists; besides the column descriptions, the
        // response also carries the exists flag and the report's creation timestamp.
        XmlmReportColumnListRequest request = new XmlmReportColumnListRequest(reportId, auth, deviceId, databaseEntryName);
        XmlmReportColumnListResponse response;
        try {
            response = client.send(request);
        }
        catch(IOException e)                                    { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)              { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e); }
        catch(XmlmUnrecognizedRequestException e)               { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e); }
        catch(XmlmInternalServerException e)                    { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)                    { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)                     { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)                 { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }

        ReportColumnList columns;

        // Each column description is copied into a new ReportColumn by assign, in response order,
        // so entry i of the list matches getColumn(i). A count of 0 gives an empty list.
        int count = response.getColumnCount();

        columns = new ReportColumnList(count);

        for (int i = 0; i<count; ++i) {
            ReportColumn column = new ReportColumn();
            column.assign(response.getColumn(i));
            columns.add(column);
        }

        // The timestamp is set before the exists check, so any list that is returned carries it.
        columns.setCreateTimestamp(response.getReportCreatedTimestamp());

        // The list is built even when the report does not exist and is then dropped: a missing
        // report yields null, as with checkReportExists, so callers must null-check.
        return response.isReportExists() ? columns : null;
    }

    /**
     * Return report as byte array.
     *
     * @param reportId          report id
     * @param auth              authentication structure
     * @param deviceId          device id
     * @param databaseEntryName database entry name
     * @return report data
     * @throws ServiceException
     */
    public byte[] getReportData(final int reportId, final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
        throws ServiceException {

        // Report data arrives as one byte array held whole in memory. This request therefore also
        // turns an OutOfMemoryError raised during send into a ServiceException with the
        // OutOfMemory code.
        XmlmReportDataRequest request = new XmlmReportDataRequest(reportId, auth, deviceId, databaseEntryName);
        XmlmReportDataResponse response;

        // OutOfMemoryError is an Error, not an Exception, so it is caught only because it is named
        // below; otherwise it would pass callers that handle only ServiceException.
        try {
            response = client.send(request);
        }
        catch(IOException e)                                    { throw new ServiceException(ServiceException.ErrorCode.IOError,e); }
        catch (OutOfMemoryError e)                              { throw new ServiceException(ServiceException.ErrorCode.OutOfMemory,e); }
        catch(XmlmUnrecognizedResponseException e)              { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse,e); }
        catch(XmlmUnrecognizedRequestException e)               { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest,e); }
        catch(XmlmInternalServerException e)                    { throw new ServiceException(ServiceException.ErrorCode.InternalServerError,e); }
        catch(XmlmAuthenticationException e)                    { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed,e); }
        catch(XmlmAuthorizationException e)                     { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed,e); }
        catch(XmlmDatabaseNotExistsException e)                 { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists,e); }

        // No exists flag is checked here; the bytes are returned as the response holds them.
        return response.getBytes();
    }

    /**
     * Return report image as byte array.
     *
     * @param reportId          report id
     * @param auth              authentication structure
     * @param deviceId          device id
     * @param databaseEntryName database entry name
     * @return report image data
     * @throws ServiceException
     */
    public byte[] getReportImage(final int reportId, final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
            throws ServiceException {

        // Works like getReportData but for the report's image, with the same OutOfMemory mapping
        // for when the byte array cannot be allocated.
        XmlmReportImageRequest request = new XmlmReportImageRequest(reportId, auth, deviceId, databaseEntryName);
        XmlmReportImageResponse response;

        try {
            response = client.send(request);
        }
        catch(IOException e)                                    { throw new ServiceException(ServiceException.ErrorCode.IOError,e); }
        catch (OutOfMemoryError e)                              { throw new ServiceException(ServiceException.ErrorCode.OutOfMemory,e); }
        catch(XmlmUnrecognizedResponseException e)              { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse,e); }
        catch(XmlmUnrecognizedRequestException e)               { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest,e); }
        catch(XmlmInternalServerException e)                    { throw new ServiceException(ServiceException.ErrorCode.InternalServerError,e); }
        catch(XmlmAuthenticationException e)                    { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed,e); }
        catch(XmlmAuthorizationException e)                     { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed,e); }
        catch(XmlmDatabaseNotExistsException e)                 { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists,e); }

        // As with getReportData, the image bytes are returned without any exists check.
        return response.getBytes();
    }

    /**
     * Return report layout.
     *
     * @param reportId          report id
     * @param auth              authentication structure
     * @param deviceId          device id
     * @param databaseEntryName database entry name
     * @return report layout
     * @throws ServiceException
     */
    public String getReportLayout(final int reportId, final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
            throws ServiceException {

        // Fetches the report's layout as a string, using the same report id, credentials, device
        // id and entry name as the other report requests.
        XmlmReportLayoutRequest request = new XmlmReportLayoutRequest(reportId, auth, deviceId, databaseEntryName);
        XmlmReportLayoutResponse response;
        try {
            response = client.send(request);
        }
        catch(IOException e)                                    { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)              { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e); }
        catch(XmlmUnrecognizedRequestException e)               { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e); }
        catch(XmlmInternalServerException e)                    { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)                    { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)                     { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)                 { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }

        // A missing report yields null, matching checkReportExists and getReportColumnList; the
        // layout is read only when the server reports that the report exists.
        return response.isReportExists() ? response.getLayout() : null;
    }

    /**
     * Retrieve report list.
     */
    public ReportList getReportList(final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
            throws ServiceException {

        // Lists the reports of one database entry; the entry name passed in is also stamped onto
        // each Report built below.
        XmlmReportListRequest request = new XmlmReportListRequest(auth, deviceId, databaseEntryName);
        XmlmReportListResponse response;
        try {
            response = client.send(request);
        }
        catch(IOException e)                { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)  { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e); }
        catch(XmlmUnrecognizedRequestException e)   { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e); }
        catch(XmlmInternalServerException e)        { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)        { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)         { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)     { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }

        // Uses count-then-index as elsewhere: reports 0 to count-1 are copied in server order, and
        // zero reports give an empty ReportList rather than null.
        int count = response.getReportCount();

        ReportList reports = new ReportList(count);

        for (int i = 0; i<count; ++i) {
            Report report = new Report();
            report.assign(response.getReport(i));
            // Each report is tagged with the databaseEntryName this list was requested for.
            report.setDatabaseEntry(databaseEntryName);
            // The sync time is the current time in whole seconds, truncated by integer division,
            // so 1700000000999 ms becomes 1700000000. The time is read separately for each report,
            // so reports in one list can differ by a second if the loop crosses a second boundary.
            report.setSynchroTimestamp(Calendar.getInstance().getTimeInMillis() / 1000);
            reports.add(report);
        }

        return reports;
    }

    /**
     * Check authentication structure on server
     *
     * @param auth              authentication structure
     * @param deviceId          device id
     * @param databaseEntryName database entry name
     * @return false if authentication failed
     * @throws ServiceException
     */
    public boolean logon(final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
            throws ServiceException {

        // Sends the credentials to the server to be checked against the given device and database
        // entry.
        XmlmLogonRequest request = new XmlmLogonRequest(auth, deviceId, databaseEntryName);
        XmlmLogonResponse response;
        try {
            response = client.send(request);
        }
        catch(IOException e)                { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)  { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e); }
        catch(XmlmUnrecognizedRequestException e)   { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e); }
        catch(XmlmInternalServerException e)        { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)        { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)         { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)     { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }

        // Rejected credentials can surface in two ways, depending on the server's answer: as false
        // here, or as a ServiceException with AuthenticationFailed when send raises
        // XmlmAuthenticationException. Callers need to handle both.
        return response.isLogon();
    }

    /**
     * Ping server.
     */
    public ServiceInfo ping(final XmlmAuthenticationStruct auth, String deviceId, String databaseEntryName)
            throws ServiceException {

        // Makes a round trip over the open connection; the only value read from the response is
        // the server version.
        XmlmPingRequest request = new XmlmPingRequest(auth, deviceId, databaseEntryName);
        XmlmPingResponse response;
        try {
            response = client.send(request);
        }
        catch(IOException e)                { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)  { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse,e); }
        catch(XmlmUnrecognizedRequestException e)   { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest,e); }
        catch(XmlmInternalServerException e)        { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)        { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)         { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)     { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }

        // Host and port in the result are this proxy's own connection values, not values reported
        // by the server.
        return new ServiceInfo(response.getVersion(), host, port);
    }

    /**
     * Ask server for configuration
     * @param authStruct authentication structure
     * @return service info with secure port and SSL requirement
     * @throws ServiceException
     */
    public ServiceInfo askConfiguration(final XmlmAuthenticationStruct authStruct, XmlmDeviceInfo deviceInfo, String databaseEntry)
            throws ServiceException {

        // Asks the server for its connection settings, building the request from the credentials
        // and device info.
        XmlmAskConfigurationRequest request = new XmlmAskConfigurationRequest(authStruct, deviceInfo);
        XmlmAskConfigurationResponse response;

        try {
            response = client.send(request);
        }
        catch(IOException e)                { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)  { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e); }
        catch(XmlmUnrecognizedRequestException e)   { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e); }
        catch(XmlmInternalServerException e)        { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)        { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)         { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)     { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }

        // Besides the server version and this proxy's host and port, the result carries the secure
        // port and whether the server requires SSL, both as read from the response.
        return new ServiceInfo(response.getVersion(), host, port, response.getSecPort(), response.isNeedSSL());
    }

    /**
     * Set GCM id on server
     * @param authStruct authentication structure
     * @param deviceInfo device info
     * @throws ServiceException
     */
    public void setGCMId(final XmlmAuthenticationStruct authStruct, XmlmDeviceInfo deviceInfo, String databaseEntry)
            throws ServiceException {

        // Sends the device info for the GCM id. Nothing in the response is read, so success means
        // only that send returned without raising one of the exceptions mapped below.
        XmlmSetGCMIdRequest request = new XmlmSetGCMIdRequest(authStruct, deviceInfo, databaseEntry);
        try {
            client.send(request);
        }
        catch(IOException e) { throw new ServiceException(ServiceException.ErrorCode.IOError, e); }
        catch(XmlmUnrecognizedResponseException e)  { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedResponse, e); }
        catch(XmlmUnrecognizedRequestException e)   { throw new ServiceException(ServiceException.ErrorCode.UnrecognizedRequest, e); }
        catch(XmlmInternalServerException e)        { throw new ServiceException(ServiceException.ErrorCode.InternalServerError, e); }
        catch(XmlmAuthenticationException e)        { throw new ServiceException(ServiceException.ErrorCode.AuthenticationFailed, e); }
        catch(XmlmAuthorizationException e)         { throw new ServiceException(ServiceException.ErrorCode.AuthorizationFailed, e); }
        catch(XmlmDatabaseNotExistsException e)     { throw new ServiceException(ServiceException.ErrorCode.DatabaseNotExists, e); }
    }

    /**
     * Creates socket connection
     *
     * @param host        host
     * @param port        port
     * @param isSSLSocket SSL socket
     * @return new socket
     * @throws ServiceException
     */
    private Socket createSocket(String host, int port, boolean isSSLSocket) throws ServiceException{

        // The flag chooses between a TLS socket and a plain TCP one; both are connected before
        // they are returned, so the constructor always receives a connected socket or an
        // exception.
        Socket socket = (isSSLSocket ? createSocketSSL(host, port) : createSocketNoSSL(host, port));

        return socket;
    }

    /**
     * Creates socket connection
     * @param host host
     * @param port port
     * @return new socket
     * @throws ServiceException
     */
    private Socket createSocketNoSSL(String host, int port) throws ServiceException{

        try {
            // An unconnected Socket is created first so that connect can take a timeout; the
            // Socket(host, port) constructor would connect without this limit.
            Socket soc = new Socket();
            // The timeout is in milliseconds (5000 ms = 5 s) and bounds only the connect; no read
            // timeout is set anywhere in this class.
            soc.connect(new InetSocketAddress(host, port), CON_TIMEOUT);
            return soc;
        } catch (UnknownHostException e) {
            throw new ServiceException(ServiceException.ErrorCode.UnknownHost, e);
        } catch (IOException e) {
            // Refused connections and connect timeouts both end up here as IOError.
            throw new ServiceException(ServiceException.ErrorCode.IOError, e);
        }
    }

    /**
     * Creates SSL socket connection.
     * @param host host
     * @param port port
     * @return new socket
     * @throws ServiceException
     */
    private Socket createSocketSSL(String host, int port) throws ServiceException{

        try {
            // "TLS" asks the provider for a context that supports TLS; the protocol version
            // actually used is settled during the handshake.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With null key and trust managers, the context uses the platform's default managers,
            // so the default trust store decides which server certificates are accepted.
            sslContext.init(null, null, new SecureRandom());
            // The socket is created unconnected so the endpoint identification setting below is in
            // place before connecting and the timeout can be applied.
            SSLSocket sct = (SSLSocket) sslContext.getSocketFactory().createSocket();
            SSLParameters sslParameters = sct.getSSLParameters();
            // "HTTPS" endpoint identification makes the handshake also require that the server
            // certificate matches the host name, not only that it chains to a trusted certificate.
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            sct.setSSLParameters(sslParameters);
            // connect only opens the TCP connection. The TLS handshake, and with it any
            // certificate or host name rejection, happens later when the streams are first used;
            // being an IOException, it then surfaces from a request method as IOError.
            sct.connect(new InetSocketAddress(host, port), CON_TIMEOUT);

            return sct;
        } catch (KeyManagementException e) {
            throw new ServiceException(ServiceException.ErrorCode.SSLError, e);
        } catch (NoSuchAlgorithmException e) {
            throw new ServiceException(ServiceException.ErrorCode.SSLError, e);
        } catch (UnknownHostException e) {
            // This is caught before IOException, being its subclass, so a name that cannot be
            // resolved gets its own UnknownHost code, as in the plain socket path.
            throw new ServiceException(ServiceException.ErrorCode.UnknownHost, e);
        } catch (IOException e) {
            throw new ServiceException(ServiceException.ErrorCode.IOError, e);
        }
    }

    /**
     * Creates connection client
     * @param socket socket
     * @return new client
     * @throws ServiceException
     */
    private XmlmClient createXmlmClient(Socket socket) throws ServiceException {
        try {
            // getInputStream and getOutputStream throw IOException if the socket is closed or not
            // connected; that case is mapped to IOError below.
            return new XmlmClient(socket.getInputStream(), socket.getOutputStream());
        } catch(IOException e) {
            throw new ServiceException(ServiceException.ErrorCode.IOError, e);
        }
    }

}
