/*
 * Builds a Ping request carrying credentials, device ID and database entry name, with no extra
 * parameters.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Ping request sent to the server.
 */
public class XmlmPingRequest extends XmlmRequest
{
	public XmlmPingRequest(XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntryName)
	{
		// All three values are stored as given, without null checks.
		super(XmlmRequestType.Ping, authenticationStruct, deviceId, databaseEntryName);		
	}
}
