package com.talronor.mobile.bi.xmlm.io;

import com.talronor.mobile.bi.xmlm.XmlmEncoding;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Contains helper methods for reading/writing encoded data
 * from/to streams. 
 * <br/>
 * No default charset is assumed when parsing or creating 
 * strings. Encoded strings on input are always converted
 * to the <code>String</code> objects created with charset in <code>XmlmEncoding</code> class.
 */
public final class XmlmStreamHelper
{
	public static byte[] readBytes(InputStream input) throws IOException, OutOfMemoryError
	{
		int byteCount = readInt(input);
		byte[] bytes = new byte[byteCount];
		read(input, bytes, byteCount);

		return bytes;
	}

	/**
	 * Reads a sequence of 4 bytes from the input stream and
	 * parses them as an integer in host byte order.
	 * 
	 * @throws IOException Thrown if an IO error occurs.
	 */
	public static int readInt(InputStream input) throws IOException
	{
		byte[] data = new byte[4];
		read(input, data, 4);

		int result = XmlmNetByteOrderHelper.networkToHostOrder(data);
		return result;
	}

	public static String readString(InputStream input) throws IOException
	{
		int byteCount = readInt(input);
		byte[] bytes = new byte[byteCount];
		read(input, bytes, byteCount);

		String result = XmlmEncoding.Encoding.getString(bytes);
		return result;
	}

	public static void writeBytes(OutputStream output, byte[] input) throws IOException
	{
		output.write(input);
	}

	public static void writeInt(OutputStream output, int value) throws IOException
	{
		byte[] data = XmlmNetByteOrderHelper.hostToNetworkOrder(value);
		writeBytes(output, data);
	}

	public static void writeString(OutputStream output, String value) throws IOException
	{
		byte[] bytes = XmlmEncoding.Encoding.getBytes(value);

		writeInt(output, bytes.length);
		writeBytes(output, bytes);
	}

	private static boolean read(InputStream input, byte[] buffer, int byteCount) throws IOException
	{
		int first = 0;

		while (first < byteCount)
		{
			int count = input.read(buffer, first, byteCount - first);
			if (count < 0)
				throw new EOFException();
			first += count;
		}

		return first == byteCount;
	}
}
