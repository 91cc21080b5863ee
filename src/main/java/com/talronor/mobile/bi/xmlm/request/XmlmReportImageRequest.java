/*
 * Builds a ReportImage request whose only parameter, added by XmlmReportRequest, is reportId, the
 * report ID as text.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests image data for the report.
 */
public class XmlmReportImageRequest extends XmlmReportRequest
{
	public XmlmReportImageRequest(int reportId, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// The base class converts the ID with Integer.toString, so 5 becomes "5".
		super(XmlmRequestType.ReportImage, reportId, authenticationStruct, deviceId, databaseEntryName);
	}
}
