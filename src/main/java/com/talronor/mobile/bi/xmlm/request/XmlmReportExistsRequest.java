package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Checks whether a report with the given report ID exists.
 */
public class XmlmReportExistsRequest extends XmlmReportRequest
{
	public XmlmReportExistsRequest(int reportId, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		super(XmlmRequestType.ReportExists, reportId, authenticationStruct, deviceId, databaseEntryName);
	}
}
