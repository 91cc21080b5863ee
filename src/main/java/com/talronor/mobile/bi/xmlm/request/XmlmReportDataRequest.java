/*
 * Builds a ReportData request whose only parameter, added by XmlmReportRequest, is reportId, the
 * report ID as text.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests the report data.
 */
public class XmlmReportDataRequest extends XmlmReportRequest
{	
	public XmlmReportDataRequest(int reportId, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// The base class converts the ID with Integer.toString, so -7 becomes "-7".
		super(XmlmRequestType.ReportData, reportId, authenticationStruct, deviceId, databaseEntryName);
	}
}
