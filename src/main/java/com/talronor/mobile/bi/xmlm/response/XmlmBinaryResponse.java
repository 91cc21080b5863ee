package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xmlm binary response class.
 */
public abstract class XmlmBinaryResponse extends XmlmResponse
{
	/**
	 * byte array.
	 */
	private byte[] bytes;
	
	/**
	 * Initializes new instance of the XmlmBinaryResponse class with
	 * type and version parameters.
	 * 
	 * @param newType response type.
	 * @param newVersion response version.
	 */
	public XmlmBinaryResponse(XmlmResponseType newType, String newVersion)
	{
		super(newType, newVersion);
	}
	
	/**
	 * Gets one byte from the byte array.
	 * 
	 * @param index byte index.
	 * 
	 * @return one byte.
	 */
	public byte getByte(int index)
	{
		// Unlike getBytes, this has no guard for unset bytes. The index must be in
		// 0..getLength()-1.
		return bytes[index];
	}
	
	/**
	 * Gets byte array.
	 * 
	 * @return byte array.
	 */
	public byte[] getBytes()
	{
		// Never returns null: before setBytes, or after setBytes(null), this gives an empty array.
		return bytes == null ? new byte[0] : bytes;
	}
	
	/**
	 * Gets binary data length.
	 * 
	 * @return binary data length.
	 */
	public int getLength()
	{
		int length = 0;
		
		if (bytes != null)
		{
			length = bytes.length;
		}
		
		return length;
	}
	
	/**
	 * Sets binary data.
	 * 
	 * @param newBytes byte array to set.
	 */
	public void setBytes(byte[] newBytes)
	{
		// The array is kept by reference, so later changes by the caller show through the getters.
		bytes = newBytes;
	}
}
