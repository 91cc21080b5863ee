// Stand-in for the BI server (the real one can't be had): encodes report rows into the snapshot
// format the client's service/decoder/SnapshotDecoder reads.
package biserver;

import com.talronor.commons.codec.binary.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Snapshot: column count and row count (4 bytes each, big-endian), then every value row by row as
 * a length and its UTF-16BE bytes. The length is stored as byte count + 1 (0 for null), written as
 * 0xFF bytes while it is 255 or more, then the rest.
 */
final class SnapshotEncoder
{
    private SnapshotEncoder()
    {
    }

    static byte[] encode(int columnCount, List<String[]> rows) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(columnCount);
        out.writeInt(rows.size());
        for (String[] row : rows)
        {
            for (String value : row)
            {
                byte[] text = StringUtils.getBytesUtf16Be(value);
                // Example: null gives 00, "" gives 01, 254 bytes give FF 00 and 257 bytes FF 03.
                int length = (text == null) ? 0 : text.length + 1;
                while (length >= 255)
                {
                    out.write(0xff);
                    length -= 255;
                }
                out.write(length);
                if (text != null)
                {
                    out.write(text);
                }
            }
        }
        out.flush();
        return bytes.toByteArray();
    }
}
