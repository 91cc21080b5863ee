package com.talronor.mobile.bi.xmlm.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class for reading a message received from the server in a standard Xmlm response.
 * It returns the full contents of the message in a string object.
 * <br/> 
 * The use of that class is limited to reading data from <code>InputStream</code> only.
 */
public class XmlmMessageResponseReader
{
	private InputStream input;

	public XmlmMessageResponseReader(InputStream input)
	{
		if (input == null)
			throw new IllegalArgumentException("Input stream can not be null.");

		this.input = input;
	}

	public String readMessage() throws IOException
	{
		return XmlmStreamHelper.readString(input);
	}
}
