package com.talronor.mobile.bi.xmlm;

/**
 * Exception thrown when an unrecognized <code>XmlmRequest</code> has been given.
 */
public class XmlmUnrecognizedRequestException extends Exception
{
	private static final long serialVersionUID = 5838619530696464283L;

	public XmlmUnrecognizedRequestException(String message)
	{
		super(message);
	}
}
