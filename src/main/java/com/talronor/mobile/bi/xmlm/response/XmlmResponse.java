package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml response class.
 */
public abstract class XmlmResponse
{
	/**
	 * Response type.
	 */
	private XmlmResponseType type;
	
	/**
	 * Response version.
	 */
	private String version;
	
	/**
	 * Initializes new instance of the XmlmResponse class.
	 * 
	 * @param newType response type.
	 * @param newVersion response version.
	 */
	public XmlmResponse(XmlmResponseType newType, String newVersion)
	{
		// Type and version are fixed here with no setters, so each subclass picks its type through
		// its super call.
		type = newType;
		version = newVersion;
	}
	
	/**
	 * Gets response type.
	 * 
	 * @return response type.
	 */
	public XmlmResponseType getType()
	{
		return type;
	}
	
	/**
	 * Gets response version.
	 * 
	 * @return response version.
	 */
	public String getVersion()
	{
		return version;
	}
	
	/**
	 * Is error response.
	 * 
	 * @return true if error response.
	 */
	public boolean isError()
	{
		// True for XmlmErrorResponse, whose constructor always passes Error.
		return getType() == XmlmResponseType.Error;
	}
}
