/*
 * Builds a ReportList request with credentials, device ID and database entry, but no report ID and
 * no parameters.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests a reports list identifying/describing information
 * (including Report ID).
 */
public class XmlmReportListRequest extends XmlmRequest
{
	public XmlmReportListRequest(XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// It extends XmlmRequest directly, so getReportId is not available here.
		super(XmlmRequestType.ReportList, authenticationStruct, deviceId, databaseEntryName);
	}
}
