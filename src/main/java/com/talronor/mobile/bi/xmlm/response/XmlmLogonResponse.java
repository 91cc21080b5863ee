package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xmlm logon response class.
 */
public class XmlmLogonResponse extends XmlmMessageResponse
{
	/**
	 * Logon status.
	 */
	private boolean status;
	
	/**
	 * Initializes new instance of the XmlmLogonResponse class.
	 * 
	 * @param newStatus logon status.
	 * @param newVersion response version.
	 */
	public XmlmLogonResponse(boolean newStatus, String newVersion)
	{
		// The type is always Logon. The status flag alone carries the logon result.
		super(XmlmResponseType.Logon, newVersion);
		
		status = newStatus;
	}

	/**
	 * Gets logon status.
	 * 
	 * @return logon status.
	 */
	public boolean isLogon()
	{
		// True only when constructed with a true status.
		return status;
	}
}
