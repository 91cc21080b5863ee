package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Sends the device's GCM Registration ID to the server.
 */
public class XmlmSetGCMIdRequest extends XmlmRequest
{
	// Set GCM Registration ID request parameter name.
	private String GCM_ID = "gcmId";

	public XmlmSetGCMIdRequest(XmlmAuthenticationStruct authenticationStruct, XmlmDeviceInfo deviceInfo, String dataBaseEntry)
	{
		super(XmlmRequestType.SetGCMId, authenticationStruct, deviceInfo.getDeviceId(), dataBaseEntry);
		addParameter(GCM_ID, deviceInfo.getGCMId());
	}
}
