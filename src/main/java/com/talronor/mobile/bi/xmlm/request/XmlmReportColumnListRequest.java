/*
 * Builds a ReportColumnList request whose only parameter, added by XmlmReportRequest, is reportId,
 * the report ID in text form.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests data regarding the report columns.
 */
public class XmlmReportColumnListRequest extends XmlmReportRequest
{
	public XmlmReportColumnListRequest(int reportId, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// The int ID is stored as its decimal string, so 42 is sent as "42".
		super(XmlmRequestType.ReportColumnList, reportId, authenticationStruct, deviceId, databaseEntryName);
	}
}
