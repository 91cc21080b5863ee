package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml report layout response class.
 */
public class XmlmReportLayoutResponse extends XmlmReportResponse
{
	/**
	 * Report layout
	 */
	private String layout;
	
	/**
	 * Initializes new instance of the XmlmReportLayoutResponse class.
	 * 
	 * @param reportId report id.
	 * @param newLayout report layout definition.
	 * @param newVersion response version.
	 */
	public XmlmReportLayoutResponse(int reportId, String newLayout, String newVersion)
	{
		// The type is always ReportLayout.
		super(XmlmResponseType.ReportLayout, reportId, newVersion);
		
		// Stored as given, possibly null. The exists flag and timestamp keep their defaults until
		// set.
		layout = newLayout;
	}

	/**
	 * Gets layout.
	 * 
	 * @return layout.
	 */
	public String getLayout()
	{
		return layout;
	}
}
