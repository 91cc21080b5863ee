/*
 * Checks the framing helpers byte by byte. writeString emits a 4-byte big-endian length and then
 * UTF-16BE text. Ints go out and come back as four big-endian bytes with the sign kept. readBytes
 * returns exactly the announced length, and a frame cut short throws EOFException.
 */
package com.talronor.mobile.bi.xmlm.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.Test;

/**
 * Frames on the wire: a 4-byte big-endian length, then the bytes; strings as UTF-16BE.
 */
public class XmlmStreamHelperTest
{
    @Test
    public void stringFrameIsBigEndianLengthAndUtf16Be() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlmStreamHelper.writeString(out, "Pé");
        // "Pé" is two chars but four bytes, since é is 0x00E9 in UTF-16BE; the length counts
        // bytes.
        assertArrayEquals(new byte[] { 0, 0, 0, 4, 0, 'P', 0, (byte) 0xe9 }, out.toByteArray());
        assertEquals("Pé", XmlmStreamHelper.readString(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    public void intsKeepAllFourBytes() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The low byte 0x84 has its top bit set, so this checks it is written whole.
        XmlmStreamHelper.writeInt(out, 0x01020384);
        assertArrayEquals(new byte[] { 1, 2, 3, (byte) 0x84 }, out.toByteArray());
        // FF FF FF FE reads back as -2, so readInt returns a signed value.
        assertEquals(-2, XmlmStreamHelper.readInt(new ByteArrayInputStream(new byte[] { -1, -1, -1, -2 })));
        byte[] payload = new byte[300];
        payload[299] = 7;
        byte[] frame = new byte[304];
        // Length bytes 0, 0, 1, 44 give 256 + 44 = 300; the 7 in the last slot shows all 300 bytes
        // were read.
        frame[2] = 1;
        frame[3] = 44;
        System.arraycopy(payload, 0, frame, 4, 300);
        assertArrayEquals(payload, XmlmStreamHelper.readBytes(new ByteArrayInputStream(frame)));
    }

    /**
     * A connection closed before the announced bytes arrive is an I/O error.
     */
    @Test(expected = EOFException.class)
    public void frameCutShortEndsInEof() throws Exception
    {
        // Announces 10 bytes but only 3 follow.
        XmlmStreamHelper.readBytes(new ByteArrayInputStream(new byte[] { 0, 0, 0, 10, 1, 2, 3 }));
    }
}
