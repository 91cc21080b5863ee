/*
 * Checked exception for a response that cannot be recognized, built from a message, a cause, or
 * both.
 */
package com.talronor.mobile.bi.xmlm;

/** 
 * Exception thrown when an unrecognized <code>XmlmResponse</code> has been given.
 */
public class XmlmUnrecognizedResponseException extends Exception
{
	private static final long serialVersionUID = 4318156330106197761L;

	public XmlmUnrecognizedResponseException(String message)
	{
		super(message);
	}

	public XmlmUnrecognizedResponseException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * With only a cause, the message becomes the cause's toString, or null if the cause is null.
	 */
	public XmlmUnrecognizedResponseException(Throwable cause)
	{
		super(cause);
	}
}
