package com.talronor.mobile.bi.xmlm.cryptography;

/**
 * Interface used to encrypt/decrypt byte arrays.
 * <br/>
 * This interface has been designed to use for a wide range of cryptographic algorithms.
 * Unique keys and initialization vectors are stored inside <code>XmlmCryptography</code> class
 * in the cryptography package. They can be added to every algorithm implemented and used
 * by the service.  
 */
public interface XmlmCryptographyService
{
	byte[] decrypt(byte[] data) throws XmlmCryptographyException;
	String decryptText(String data) throws XmlmCryptographyException;

	byte[] encrypt(byte[] data) throws XmlmCryptographyException;
	String encryptText(String data) throws XmlmCryptographyException;
}
