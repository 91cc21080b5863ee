package com.talronor.mobile.bi.xmlm.cryptography;

/** 
 * Contains keys used in cryptographic operations for
 * cryptography services in <code>XmlmCryptographyService</code> implementations.
 */
final class XmlmCryptography
{
	public static final byte[] KEY = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	public static final byte[] IV = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
}
