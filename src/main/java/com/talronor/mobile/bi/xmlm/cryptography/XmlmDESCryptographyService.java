/*
 * Encrypts bytes and text with DES in CBC mode with PKCS5 padding, using the key and IV from
 * XmlmCryptography. encryptText turns a string into bytes with the XmlmEncoding charset, passes
 * them through encrypt, and returns the ciphertext as Base64 text. encrypt hands the bytes to one
 * lazily created DESEncryptor that all callers share. That encryptor holds a single Cipher, so its
 * calls are serialized. A null input gives a null result rather than an exception.
 */
package com.talronor.mobile.bi.xmlm.cryptography;

import com.talronor.commons.codec.binary.Base64;
import com.talronor.mobile.bi.xmlm.XmlmEncoding;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XmlmDESCryptographyService implements XmlmCryptographyService
{
	static class DESDecryptor
	{
		private static volatile DESDecryptor instance = null;
		private static final Object sync = new Object();

		public static DESDecryptor getInstance() throws XmlmCryptographyException
		{
			if (instance == null)
			{
				synchronized (sync)
				{
					if (instance == null)
					{
						instance = new DESDecryptor();
					}
				}
			}

			return instance;
		}

		private Cipher cipher;

		private DESDecryptor() throws XmlmCryptographyException
		{
			cipher = createCipher(Cipher.DECRYPT_MODE);
		}

		public byte[] decrypt(byte[] data) throws XmlmCryptographyException
		{
			try
			{
				byte[] decryptedData = cipher.doFinal(data);
				return decryptedData;
			}
			catch (IllegalBlockSizeException exc)
			{
				String message = "Could not decrypt data with DES algorithm.";
				throw new XmlmCryptographyException(message, exc);
			}
			catch (BadPaddingException exc)
			{
				String message = "Could not decrypt data with DES algorithm.";
				throw new XmlmCryptographyException(message, exc);
			}
		}
	}

	static class DESEncryptor
	{
		/**
		 * volatile is needed for double-checked locking, so a thread that sees a non-null instance
		 * also sees its fully initialized cipher.
		 */
		private static volatile DESEncryptor instance = null;
		private static final Object sync = new Object();

		public static DESEncryptor getInstance() throws XmlmCryptographyException
		{
			// This first check skips the lock on every call once the instance exists.
			if (instance == null)
			{
				synchronized (sync)
				{
					// The check is repeated inside the lock so two threads that both saw null do
					// not each build an encryptor.
					if (instance == null)
					{
						instance = new DESEncryptor();
					}
				}
			}

			return instance;
		}

		/**
		 * Created once in encrypt mode and reused; doFinal returns it to its initialized state, so
		 * the next call starts fresh with the same key and IV.
		 */
		private Cipher cipher;

		public DESEncryptor() throws XmlmCryptographyException
		{
			cipher = createCipher(Cipher.ENCRYPT_MODE);
		}

		/**
		 * A Cipher keeps internal state between calls, so the shared instance must not be used by
		 * two threads at once.
		 */
		public synchronized byte[] encrypt(byte[] data) throws XmlmCryptographyException
		{
			try
			{
				// Pads and encrypts the whole array in one step; with 8-byte DES blocks, 5 bytes
				// in give 8 out and 8 bytes in give 16, because a full padding block is added.
				byte[] encryptedData = cipher.doFinal(data);
				return encryptedData;
			}
			catch (IllegalBlockSizeException exc)
			{
				// Checked JCE failures are wrapped so callers deal with XmlmCryptographyException
				// alone.
				String message = "Could not encrypt data with DES algorithm.";
				throw new XmlmCryptographyException(message, exc);
			}
			catch (BadPaddingException exc)
			{
				String message = "Could not encrypt data with DES algorithm.";
				throw new XmlmCryptographyException(message, exc);
			}
		}
	}

	/**
	 * Builds a cipher for the given mode; each lookup or init failure, whether algorithm, padding,
	 * key or IV, becomes an XmlmCryptographyException carrying the original cause.
	 */
	private static Cipher createCipher(int opMode) throws XmlmCryptographyException
	{
		try
		{
			// CBC needs an IV, and PKCS5Padding lets input of any length be encrypted by padding
			// it to a multiple of 8 bytes.
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// The key array must hold 8 bytes for DES, or init throws InvalidKeyException.
			SecretKey key = new SecretKeySpec(XmlmCryptography.KEY, "DES");
			// The IV must match the 8-byte DES block size, or init throws
			// InvalidAlgorithmParameterException.
			AlgorithmParameterSpec params = new IvParameterSpec(XmlmCryptography.IV);

			cipher.init(opMode, key, params);

			return cipher;
		}
		catch (NoSuchAlgorithmException exc)
		{
			String message = "Could not create DES cipher.";
			throw new XmlmCryptographyException(message, exc);
		}
		catch (NoSuchPaddingException exc)
		{
			String message = "Could not create DES cipher.";
			throw new XmlmCryptographyException(message, exc);
		}
		catch (InvalidKeyException exc)
		{
			String message = "Could not create DES cipher.";
			throw new XmlmCryptographyException(message, exc);
		}
		catch (InvalidAlgorithmParameterException exc)
		{
			String message = "Could not create DES cipher.";
			throw new XmlmCryptographyException(message, exc);
		}
	}

	@Override
	public byte[] decrypt(byte[] data) throws XmlmCryptographyException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String decryptText(String data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public byte[] encrypt(byte[] data) throws XmlmCryptographyException
	{
		// The first non-null call creates the shared encryptor, so a cipher setup failure appears
		// here as XmlmCryptographyException.
		return data == null ? null : DESEncryptor.getInstance().encrypt(data);
	}

	@Override
	public String encryptText(String data) throws XmlmCryptographyException
	{
		String encryptedStringData = null;

		if (data != null)
		{
			// Text is turned into bytes with the XmlmEncoding charset rather than the platform
			// default.
			byte[] byteData = XmlmEncoding.Encoding.getBytes(data);
			byte[] encryptedByteData = encrypt(byteData);
			// Base64 makes the binary ciphertext safe to carry as text; for example 5 input bytes
			// give 8 cipher bytes, which become 12 Base64 characters.
			encryptedStringData = Base64.encodeBase64String(encryptedByteData);
		}
		
		return encryptedStringData;
	}
}
