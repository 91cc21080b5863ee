package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xmlm ask configuration response class.
 */
public class XmlmAskConfigurationResponse extends XmlmMessageResponse
{
	/**
	 * SSL is needed flag.
	 */
	private boolean isNeedSSL;
	
	/**
	 * Secure port number.
	 */
	private int secPort;
	
	/**
	 * Initializes new instance of the XmlmAskConfigurationResponse class with
	 * isNeedSSL, secPort and version parameters.
	 * 
	 * @param newVersion version. 
	 * @param newIsNeedSSL SSL is needed flag.
	 * @param newSecPort secure port number.
	 */
	public XmlmAskConfigurationResponse(String newVersion, boolean newIsNeedSSL, int newSecPort)
	{
		// The type is always AskConfiguration. Callers supply only the version and the SSL
		// settings.
		super(XmlmResponseType.AskConfiguration, newVersion);
		
		isNeedSSL = newIsNeedSSL;
		secPort = newSecPort;
	}
	
	/**
	 * Gets secure port number.
	 * 
	 * @return secure port number.
	 */
	public int getSecPort()
	{
		// Returned exactly as passed to the constructor. No range check is done on the port.
		return secPort;
	}
	
	/**
	 * Gets SSL is needed flag.
	 * 
	 * @return SSL is need flag.
	 */
	public boolean isNeedSSL()
	{
		return isNeedSSL;
	}
}
