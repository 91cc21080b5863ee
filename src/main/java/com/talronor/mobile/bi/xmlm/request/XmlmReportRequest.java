package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Request type related to reports. It uses ID of the report described in
 * the parameters list.
 */
public abstract class XmlmReportRequest extends XmlmRequest
{
	public XmlmReportRequest(XmlmRequestType type, int reportId, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		super(type, authenticationStruct, deviceId, databaseEntryName);
		addParameter("reportId", Integer.toString(reportId));
	}

	public String getReportId()
	{
		return getParameter("reportId").getValue();
	}
}
