/*
 * Builds an AskConfiguration request from device info: the device ID goes to the base request and
 * the OS version becomes the os_ver parameter.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;

/**
 * Requests the configuration from the server.
 */
public class XmlmAskConfigurationRequest extends XmlmRequest
{
	// Configuration request parameters names.
	private String OS_VER = "os_ver";

	
	public XmlmAskConfigurationRequest(XmlmAuthenticationStruct authenticationStruct, XmlmDeviceInfo deviceInfo)
	{
		// No database entry is sent; a null deviceInfo throws NullPointerException here.
		super(XmlmRequestType.AskConfiguration, authenticationStruct, deviceInfo.getDeviceId(), null);
		// This has to follow super, which creates the parameter list.
		addParameter(OS_VER, deviceInfo.getOSVer());
	}
}
