/*
 * Builds a ReportLayout request whose only parameter, added by XmlmReportRequest, is reportId, the
 * report ID as text.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests the report's layout.
 */
public class XmlmReportLayoutRequest extends XmlmReportRequest
{
	public XmlmReportLayoutRequest(int reportId, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// The base class converts the ID with Integer.toString, so 12 becomes "12".
		super(XmlmRequestType.ReportLayout, reportId, authenticationStruct, deviceId, databaseEntryName);
	}
}
