/*
 * Holds authentication data, device info and a chosen database entry name, and forwards each
 * request to a proxy obtained from ServiceProxyFactory at construction. Each request adds these
 * stored values to the call. Most calls pass only the device id, while askConfiguration and
 * setGCMId pass the whole device info. close releases the proxy when the agent is done.
 */
package com.talronor.mobile.bi.service.proxy;

import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.service.report.ReportInfo;
import com.talronor.mobile.bi.service.report.ReportList;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;

import java.util.List;

public class ServiceAgent {
	
	private XmlmAuthenticationStruct authenticationStruct;
	private XmlmDeviceInfo deviceInfo;
	private String databaseEntryName;
	private ServiceProxy proxy;
	
	public ServiceAgent(String hostname, int port, XmlmAuthenticationStruct authenticationStruct,
			XmlmDeviceInfo deviceInfo, String databaseEntryName, boolean isSSLSocket) throws ServiceException {
		this.authenticationStruct = authenticationStruct;
		this.deviceInfo = deviceInfo;
		this.databaseEntryName = databaseEntryName;
		// The proxy is created once here and serves every call until close.
		this.proxy = ServiceProxyFactory.getProxy(hostname, port, isSSLSocket);
	}

	public ReportInfo checkReportExists(int reportId) throws ServiceException {
		// deviceInfo is read on each call, so a null deviceInfo fails here rather than in the
		// constructor.
		return proxy.checkReportExists(reportId, authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public void close() {
		// close does nothing when no proxy is held.
		if (proxy != null) {
			proxy.close();
		}
	}

	/**
	 * Unlike the report calls, this call does not pass the database entry name.
	 */
	public List<String> getDatabaseEntryNameList() throws ServiceException {
		return proxy.getDatabaseEntryNameList(authenticationStruct, deviceInfo.getDeviceId());
	}

	public ReportColumnList getReportColumnList(int reportId) throws ServiceException {
		return proxy.getReportColumnList(reportId, authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public byte[] getReportData(int reportId) throws ServiceException {
		return proxy.getReportData(reportId, authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public byte[] getReportImage(int reportId) throws ServiceException {
		return proxy.getReportImage(reportId, authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public String getReportLayout(int reportId) throws ServiceException {
		return proxy.getReportLayout(reportId, authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public ReportList getReportList() throws ServiceException {
		return proxy.getReportList(authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public boolean logon() throws ServiceException {
		return proxy.logon(authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}

	public ServiceInfo ping() throws ServiceException {
		return proxy.ping(authenticationStruct, deviceInfo.getDeviceId(), databaseEntryName);
	}
	
	public ServiceInfo askConfiguration() throws ServiceException {
		// Passes the full device info object rather than only its id, as setGCMId does too.
		return proxy.askConfiguration(authenticationStruct, deviceInfo, databaseEntryName);
	}
	
	public void setGCMId() throws ServiceException {
		proxy.setGCMId(authenticationStruct, deviceInfo, databaseEntryName);
	}

	/**
	 * Returns the name fixed at construction, which no method changes.
	 */
	public String getCurrentDatabaseEntryName() {
		return databaseEntryName;
	}

}
