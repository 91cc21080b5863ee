package com.talronor.mobile.bi.xmlm.io;

/**
 * Converts integers to and from the network byte order (big-endian) used on the wire.
 */
final class XmlmNetByteOrderHelper
{
	/**
	 * Example: bytes 00 00 01 02 give 258.
	 */
	static int networkToHostOrder(byte[] data)
	{
		return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
	}

	static byte[] hostToNetworkOrder(int value)
	{
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}
}
