/*
 * Hand-encodes a snapshot with a null, an empty and two long text values and checks the decoder
 * returns them in two calls and then reports no more data.
 */
package com.talronor.mobile.bi.service.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Value lengths are stored as byte count + 1 (0 for null), summed over leading 0xFF bytes.
 */
public class SnapshotDecoderTest
{
    @Test
    public void decodesNullEmptyAndLongValues() throws Exception
    {
        char[] a127 = new char[127];
        Arrays.fill(a127, 'a');
        char[] b128 = new char[128];
        Arrays.fill(b128, 'b');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0, 0, 0, 2, 0, 0, 0, 2 });
        // Length 0 decodes to null and length 1 to an empty string.
        out.write(new byte[] { 0, 1 });
        // 255 + 0 = 255, so 254 bytes: the 127 UTF-16BE chars of a127.
        out.write(new byte[] { (byte) 0xff, 0 });
        out.write(new String(a127).getBytes("UTF-16BE"));
        // 255 + 2 = 257, so 256 bytes for the 128 chars of b128, more than one length byte can
        // express.
        out.write(new byte[] { (byte) 0xff, 2 });
        out.write(new String(b128).getBytes("UTF-16BE"));

        SnapshotDecoder decoder = SnapshotDecoder.create(out.toByteArray());
        assertArrayEquals(new Object[] { null, "" }, decoder.getNextData().toArray());
        assertArrayEquals(new Object[] { new String(a127), new String(b128) }, decoder.getNextData().toArray());
        assertFalse(decoder.hasData());
    }
}
