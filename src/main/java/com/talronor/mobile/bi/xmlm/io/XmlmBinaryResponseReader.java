package com.talronor.mobile.bi.xmlm.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class for reading binary data received from the server in a XMLM response.
 * The most common are image or report layout.
 * <br/> 
 * The use of that class is limited to reading data from <code>InputStream</code> only.
 */
public class XmlmBinaryResponseReader
{
	private InputStream input;

	public XmlmBinaryResponseReader(InputStream input)
	{
		if (input == null)
			throw new IllegalArgumentException("Input stream can not be null.");

		this.input = input;
	}

	/**
	 * Reads data as array of bytes from the <code>InputStream</code> object provided
	 * in the constructor.
	 *  
	 * @return Array of bytes read from the <code>InputStream</code>.
	 * @throws IOException Thrown when an IO error occurs.
	 * @throws OutOfMemoryError Thrown when an array of size sent in the transmission couldn't be allocated.
	 */
	public byte[] readBytes() throws IOException, OutOfMemoryError
	{
		return XmlmStreamHelper.readBytes(input);
	}

	/**
	 * Reads message sent in response and returns it as a string object.
	 * The string is read from the <code>InputStream</code> object provided
	 * in the constructor.
	 * 
	 * @return String containing full message contents encoded with the
	 * charset described in <code>XmlmEncoding</code> class.
	 * @throws IOException Thrown when an IO error occurs.
	 */
	public String readMessage() throws IOException
	{
		return XmlmStreamHelper.readString(input);
	}
}
