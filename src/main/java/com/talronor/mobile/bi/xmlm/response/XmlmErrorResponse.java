package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmErrorType;
import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xmlm error response class.
 */
public class XmlmErrorResponse extends XmlmMessageResponse
{	
	/**
	 * Xmlm error type.
	 */
	private XmlmErrorType errorType;

	/**
	 * Error message.
	 */
	private String errorMessage;
	
	/**
	 * Initializes new instance of the XmlmErrorResponse class.
	 * 
	 * @param newErrorType error type.
	 * @param newErrorMessage error message.
	 * @param newVersion version.
	 */
	public XmlmErrorResponse(XmlmErrorType newErrorType, String newErrorMessage, String newVersion)
	{
		// The type is always Error, so isError() is true for every instance.
		super(XmlmResponseType.Error, newVersion);
		
		// Both values are stored as given, with no null check.
		errorType = newErrorType;
		errorMessage = newErrorMessage;
	}
	
	/**
	 * Gets error message.
	 * 
	 * @return error message.
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * Gets error type.
	 * 
	 * @return error type.
	 */
	public XmlmErrorType getErrorType()
	{
		return errorType;
	}
}
