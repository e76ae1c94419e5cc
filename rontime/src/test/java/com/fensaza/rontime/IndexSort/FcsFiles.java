/*
 * Builds an FCS 3.1 file in memory as header, TEXT segment and DATA segment, then writes it in one
 * go. The TEXT is formatted twice: first with zero offsets to measure its length, then with the
 * real DATA offsets. This works because each offset is zero-padded to eight digits and so never
 * changes the length.
 */
package com.fensaza.rontime.IndexSort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes small list-mode FCS 3.1 files for the tests. */
final class FcsFiles {

    /**
     * @param dataType  "F" (32-bit floats) or "I" (16-bit integers)
     * @param keywords  extra "/KEY/value" pairs for the TEXT segment, or ""
     */
    static File write(File file, String dataType, boolean bigEndian, String[] names, double[][] events, String keywords)
            throws IOException {
        int width = dataType.equals("F") ? 4 : 2;
        // Each event must hold exactly one value per name: more overflows the buffer, fewer leave
        // trailing zero bytes.
        ByteBuffer data = ByteBuffer.allocate(events.length * names.length * width)
                .order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        for (double[] event : events)
            for (double v : event) {
                // Four-byte values are stored as floats, and the others are cast to short,
                // dropping any fraction.
                if (width == 4) data.putFloat((float) v);
                else data.putShort((short) v);
            }
        StringBuilder text = new StringBuilder("/$BEGINDATA/%08d/$ENDDATA/%08d/$BEGINANALYSIS/0/$ENDANALYSIS/0"
                + "/$BEGINSTEXT/0/$ENDSTEXT/0/$NEXTDATA/0/$MODE/L/$DATATYPE/" + dataType
                + "/$BYTEORD/" + (bigEndian ? "4,3,2,1" : "1,2,3,4") + "/$PAR/" + names.length + "/$TOT/" + events.length);
        for (int i = 0; i < names.length; i++)
            text.append("/$P").append(i + 1).append("B/").append(width * 8).append("/$P").append(i + 1).append("N/")
                    .append(names[i]).append("/$P").append(i + 1).append("R/1024");
        text.append(keywords).append('/');
        // The header is 58 bytes (six characters, four spaces, six 8-wide fields), and offsets are
        // inclusive, so a 200-byte TEXT spans 58 to 257 and DATA starts at 258.
        int textEnd = 58 + String.format(text.toString(), 0, 0).length() - 1;
        int dataStart = textEnd + 1;
        int dataEnd = dataStart + data.capacity() - 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last two fields, the analysis segment's offsets, are 0 because there is none.
        out.write(String.format("FCS3.1    %8d%8d%8d%8d%8d%8d", 58, textEnd, dataStart, dataEnd, 0, 0).getBytes(StandardCharsets.US_ASCII));
        out.write(String.format(text.toString(), dataStart, dataEnd).getBytes(StandardCharsets.US_ASCII));
        out.write(data.array());
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }
}
