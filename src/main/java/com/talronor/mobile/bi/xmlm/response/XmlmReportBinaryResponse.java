package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml response class with binary response.
 */
public abstract class XmlmReportBinaryResponse extends XmlmBinaryResponse
{
	/**
	 * Initializes new instance of the XmlmReportBinaryResponse class.
	 * 
	 * @param type response type.
	 * @param newVersion response version.
	 */
	public XmlmReportBinaryResponse(XmlmResponseType type, String newVersion)
	{
		// The type is passed through unchanged. The shown subclasses fix it to ReportData or
		// ReportImage.
		super(type, newVersion);
	}
}
