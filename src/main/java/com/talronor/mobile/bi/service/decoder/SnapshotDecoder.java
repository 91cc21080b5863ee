/*
 * Parses a byte snapshot that starts with an 8-byte header holding the column and row counts,
 * followed by rows of length-prefixed UTF-16BE strings. create validates the header and sizes a
 * single DataBuffer to the column count. Each getNextData call decodes one row into that shared
 * buffer, overwriting the previous row. hasData compares decoded rows against the header count,
 * and reset rewinds to the first row.
 */
package com.talronor.mobile.bi.service.decoder;

import com.talronor.commons.codec.binary.StringUtils;

import java.util.Arrays;

public class SnapshotDecoder {

	private int columnSize;
	private int rowSize;
	private DataBuffer buffer;
	private byte[] snapshot;
	private int position;
	private int decodedRowCount;

	private SnapshotDecoder(byte[] snapshot) throws SnapshotDecoderException {
		position = 0;
		decodedRowCount = 0;
		
		this.snapshot = snapshot;
		
		if (snapshot.length < 8) {
			throw new SnapshotDecoderException("Snapshot data is corrupted.");
		}
		
		position = 8;
		
		// header: 4 bytes column count, then 4 bytes row count (big-endian)
		byte columnCount[] = Arrays.copyOfRange(snapshot, 0, 4);
		columnSize = Decoder.toInt(columnCount);
		
		byte rowCount[] = Arrays.copyOfRange(snapshot, 4, 8);
		rowSize = Decoder.toInt(rowCount);
		
		// every value of every row takes at least one length byte
		if (columnSize < 0) {
			throw new SnapshotDecoderException("Snapshot data is corrupted.");
		}
		// Example: 3 columns and 10 rows need at least 30 bytes after the header. The long casts
		// keep the product from overflowing int.
		if ((rowSize > 0) && ((long) columnSize * (long) rowSize > (long) (snapshot.length - 8))) {
			throw new SnapshotDecoderException("Snapshot data is corrupted.");
		}
		
		// The same buffer is reused for every row, so a caller that keeps a row must copy it
		// before the next call.
		buffer = new DataBuffer(columnSize);
	}

	public int getColumnSize() {
		return columnSize;
	}

	public DataBuffer getNextData() {
		// Clearing first ensures the returned buffer holds only this row.
		buffer.clear();

		// No hasData check happens here, so calling past the last row reads beyond the data.
		for (int i = 0; i < columnSize; i++) {
			int length = decodeLength();
			if (length < 0) {
				buffer.put(null);
			} else {
				buffer.put(decodeString(length));
			}
		}

		decodedRowCount++;

		return buffer;
	}

	public int getRowSize() {
		return rowSize;
	}

	public boolean hasData() {
		return (decodedRowCount < rowSize);
	}
	
	public void reset() {
		// Position 8 is the first byte after the header.
		position = 8;
		decodedRowCount = 0;
	}
	
	// Length is stored as length + 1, split into bytes that are summed while each equals 0xff;
	// a result of -1 marks a null value.
	private int decodeLength() {
		int length = 0;
		int temp;
		do {
			temp = Decoder.read(snapshot, position++);
			length += (temp & 0xff);
		} while((temp & 0xff) == 0xff); 

		// Example: bytes 0xff then 0x03 sum to 258, giving length 257. A single 0x00 gives -1,
		// which marks a null value.
		return (length - 1);
	}

	private String decodeString(int length) {
		byte[] buffer = Decoder.read(snapshot, position, length);
		// The length counts bytes, not characters, and UTF-16BE uses two bytes per basic
		// character.
		position += length;
		return Decoder.toString(buffer);
	}

	public static SnapshotDecoder create(byte[] snapshot) throws SnapshotDecoderException {
		return new SnapshotDecoder(snapshot);
	}
	
	private static class Decoder {

		public static byte read(byte[] stream, int position) {
			return stream[position]; 
		}
		
		public static byte[] read(byte[] stream, int position, int length) {
			return Arrays.copyOfRange(stream, position, position + length);
		}

		public static int toInt(byte[] stream) {
			int result = 0;
			for (int i = 0; i < 4; i++) {
				// Big-endian: bytes 0x00 0x00 0x01 0x02 give 258. Only the first four bytes are
				// read.
				result = (result << 8) | (stream[i] & 0xff);
			}
			return result;
		}
		
		public static String toString(byte[] stream) {
			return StringUtils.newStringUtf16Be(stream);
		}

	}
	
	/**
	 * As a non-static inner class, it can only be constructed with an enclosing SnapshotDecoder
	 * instance, which is how the constructor creates it.
	 */
	public class SnapshotDecoderException extends Exception {
        private static final long serialVersionUID = -4940943042726587081L;
        public SnapshotDecoderException(String message) {
        	super(message);
        }
    }
	
}
