package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests a list of available database entries that this Xmlm server has access to.
 */
public class XmlmDatabaseEntryListRequest extends XmlmRequest
{
	public XmlmDatabaseEntryListRequest(XmlmAuthenticationStruct authenticationStruct, String deviceId)
	{
		super(XmlmRequestType.DatabaseEntryList, authenticationStruct, deviceId, null);
	}
}
