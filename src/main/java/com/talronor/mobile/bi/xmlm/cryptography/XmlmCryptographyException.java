package com.talronor.mobile.bi.xmlm.cryptography;

/**
 * Exception thrown when an error occurs during cryptography.
 */
public class XmlmCryptographyException extends Exception
{
	private static final long serialVersionUID = -4252689486874643929L;

	public XmlmCryptographyException(String message)
	{
		super(message);
	}

	public XmlmCryptographyException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
