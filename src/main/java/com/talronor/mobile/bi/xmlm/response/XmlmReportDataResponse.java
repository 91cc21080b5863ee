package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml report data response class.
 */
public class XmlmReportDataResponse extends XmlmReportBinaryResponse
{
	/**
	 * Initializes new instance of the XmlmReportDataResponse class.
	 * 
	 * @param newVersion response version.
	 */
	public XmlmReportDataResponse(String newVersion)
	{
		// The type is always ReportData. The payload arrives later through setBytes.
		super(XmlmResponseType.ReportData, newVersion);
	}
}
