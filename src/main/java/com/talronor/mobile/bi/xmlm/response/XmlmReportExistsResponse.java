package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml report exists response class.
 */
public class XmlmReportExistsResponse extends XmlmReportResponse
{
	/**
	 * Initializes new instance of the XmlmReportExistsResponse class.
	 * 
	 * @param reportId report id.
	 * @param newVersion response version.
	 */
	public XmlmReportExistsResponse(int reportId, String newVersion)
	{
		// The existence result is not a parameter. It stays false until setReportExists is called.
		super(XmlmResponseType.ReportExists, reportId, newVersion);
	}
}
