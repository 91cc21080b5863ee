package com.talronor.mobile.bi.xmlm.io;

import com.talronor.mobile.bi.xmlm.request.XmlmRequest;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class for writing the string representation of <code>XmlmRequest</code> object
 * in an <code>OutputStream</code> using XMLM protocol.
 * <br/> 
 * The use of that class is limited to writing data to <code>OutputStream</code> only.
 */
public class XmlmRequestWriter
{
	private OutputStream output;

	public XmlmRequestWriter(OutputStream output)
	{
		if (output == null)
			throw new IllegalArgumentException("Output stream can not be null.");

		this.output = output;
	}

	public void write(XmlmRequest request) throws IOException
	{
		String message = request.toString();
		XmlmStreamHelper.writeString(output, message);
	}
}
