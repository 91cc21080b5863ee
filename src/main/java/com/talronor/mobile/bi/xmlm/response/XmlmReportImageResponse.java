package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml report image response class.
 */
public class XmlmReportImageResponse extends XmlmReportBinaryResponse
{
	/**
	 * Initializes new instance of the XmlmReportImageResponse class.
	 * 
	 * @param newVersion response version.
	 */
	public XmlmReportImageResponse(String newVersion)
	{
		// The type is always ReportImage. The image bytes arrive later through setBytes.
		super(XmlmResponseType.ReportImage, newVersion);
	}
}
