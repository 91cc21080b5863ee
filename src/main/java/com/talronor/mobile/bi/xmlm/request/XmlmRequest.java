/*
 * Holds the common content of a request: its type, credentials, device ID, database entry and an
 * ordered parameter list. Subclass constructors fill that list through addParameter. toString
 * renders the request text with XmlmRequestBuilder. writeToStream sends that text through
 * XmlmRequestWriter as a length prefix followed by the encoded bytes.
 */
package com.talronor.mobile.bi.xmlm.request;

import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmRequestType;
import com.talronor.mobile.bi.xmlm.io.XmlmRequestWriter;
import com.talronor.mobile.bi.xmlm.request.builder.XmlmRequestBuilder;

import java.io.IOException;
import java.io.OutputStream;

/** 
 * Base class for Xmlm requests containing basic information about
 * the request like type, account, password, device ID, database entry
 * and other parameters.
 */
public abstract class XmlmRequest
{
	private XmlmRequestType type;
	private XmlmAuthenticationStruct authenticationStruct;
	private String deviceId;
	private String databaseEntry;
	/**
	 * Starts empty for each request; duplicate names are allowed, and lookup by name returns the
	 * first match.
	 */
	private XmlmRequestParameters parameters;
	
	/**
	 * Values are stored as given without null checks; a null authenticationStruct makes the
	 * credential getters throw NullPointerException.
	 */
	public XmlmRequest(XmlmRequestType type, XmlmAuthenticationStruct authenticationStruct, String deviceId, String databaseEntry)
	{
		this.type = type;
		this.authenticationStruct = authenticationStruct;
		this.deviceId = deviceId;
		this.databaseEntry = databaseEntry;
		this.parameters = new XmlmRequestParameters();
	}
	
	public boolean containsParameter(String name)
	{
		return parameters.contains(name);	
	}
	
	public String getDatabaseEntry()
	{
		return databaseEntry;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}	
		
	/**
	 * An index outside 0 to getParameterCount() minus 1 throws IndexOutOfBoundsException.
	 */
	public XmlmRequestParameter getParameter(int index)
	{
		return parameters.getParameter(index);
	}

	/**
	 * Returns null when no parameter has that name, and also for a null name.
	 */
	public XmlmRequestParameter getParameter(String name)
	{
		return parameters.getParameter(name);
	}

	public int getParameterCount()
	{
		return parameters.getCount();
	}

	public XmlmRequestType getType()
	{
		return type;
	}
	
	public String getPassword()
	{
		return authenticationStruct.getPassword();
	}
	
	public String getUsername()
	{
		return authenticationStruct.getUsername();
	}
	
	public String getAccount()
	{
		return authenticationStruct.getAccount();
	}
	
	public boolean isGmailAuthentication()
	{
		return authenticationStruct.isGmailAuthentication();
	}
	
	public boolean hasParameters()
	{
		return parameters.hasParameters();
	}
	
	@Override
	public String toString()
	{
		// The text is rebuilt on every call, so it always reflects the current parameters.
		XmlmRequestBuilder requestBuilder = new XmlmRequestBuilder(this);
		return requestBuilder.toString();
	}
	
	public void writeToStream(OutputStream stream) throws IOException
	{
		// The stream is neither flushed nor closed here; that stays with the caller.
		XmlmRequestWriter writer = new XmlmRequestWriter(stream);
		writer.write(this);
	}
	
	/**
	 * Parameters keep the order in which they were added.
	 */
	protected void addParameter(String name, String value)
	{
		parameters.add(name, value);
	}
}
