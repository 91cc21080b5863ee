package com.talronor.mobile.bi.xmlm.cryptography;

/** 
 * Class used to get the cryptography service implementation.
 */
public final class XmlmCryptographyServiceFactory
{
	public static XmlmCryptographyService getService()
	{
		return new XmlmDESCryptographyService();
	}
}
