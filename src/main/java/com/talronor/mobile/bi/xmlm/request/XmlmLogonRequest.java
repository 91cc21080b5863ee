/*
 * Builds a Logon request carrying credentials, device ID and database entry name, with no extra
 * parameters.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Authenticates with the server.
 */
public class XmlmLogonRequest extends XmlmRequest
{
	public XmlmLogonRequest(XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// The entry name is stored as the request's database entry.
		super(XmlmRequestType.Logon, authenticationStruct, deviceId, databaseEntryName);
	}
}
