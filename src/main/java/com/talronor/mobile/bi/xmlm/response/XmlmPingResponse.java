package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xmlm ping response class.
 */
public class XmlmPingResponse extends XmlmMessageResponse
{
	/**
	 * Initializes new instance of a XmlmPingResponse class.
	 * 
	 * @param newVersion response version.
	 */
	public XmlmPingResponse(String newVersion)
	{
		// Carries nothing but its fixed Ping type and the version.
		super(XmlmResponseType.Ping, newVersion);
	}
}
