/*
 * Reads and writes a metadata section made of an int byte length followed by chunks parsed by
 * FileChunk. read keeps the horizontal resolution from signature 1005 and a background color from
 * 1010, and skips other chunks. It then seeks to the end of the section. write emits the length,
 * the bytes of a string from TextCodec, and one 1005 resolution chunk built from dpi.
 */
package app.image;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import app.text.TextCodec;

import app.layer.FileChunk;

public class MetaTable {
    /**
     * These defaults stay in effect when the file has no resolution or background chunk.
     */
    public int dpi = 72;
    public int backgroundColor = -1;

    public int formatOne = 1;
    public int formatTwo = 2;
    public int formatThree = 3;
    public int formatFour = 4;
    public int formatFive = 5;

    public String errorMessage = "";

    public MetaTable() { }

    public boolean isValid() {
        return true;
    }

    public boolean read(RandomAccessFile randomAccessFile) throws IOException {
        try {
            int meta_total_length = randomAccessFile.readInt();
            // The end position is computed before any chunk is read, so the final seek lands just
            // past the section however many bytes the chunks consumed.
            long meta_end_pos = randomAccessFile.getFilePointer() + meta_total_length;

            // Each chunk's total size is subtracted until the declared length is used up; a length
            // of zero or less reads no chunks.
            while (meta_total_length > 0) {
                FileChunk fileChunk = new FileChunk();
                if (!fileChunk.read(randomAccessFile)) {
                    errorMessage = fileChunk.getErrorMessage();
                    return false;
                }

                byte[] data = fileChunk.getData();
                short signature = fileChunk.getVersion();

                if (signature == 1005) {
                    // resolution values are 16.16 fixed point
                    int horizontal_dpi = (ByteBuffer.wrap(data, 0, 4).getInt() / 65536);
                    short unit = ByteBuffer.wrap(data, 4, 2).getShort();
                    short zero = ByteBuffer.wrap(data, 6, 2).getShort();
                    int vertical_dpi = (ByteBuffer.wrap(data, 8, 4).getInt() / 65536);
                    short vertical_unit = ByteBuffer.wrap(data, 12, 2).getShort();
                    short vertical_zero = ByteBuffer.wrap(data, 14, 2).getShort();

                    // Only the horizontal value is kept; the unit and vertical fields are read but
                    // not stored.
                    dpi = horizontal_dpi;
                } else if (signature == 1010) {
                    short color_space = ByteBuffer.wrap(data, 0, 2).getShort();
                    short alpha = ByteBuffer.wrap(data, 2, 2).getShort();
                    short red = ByteBuffer.wrap(data, 4, 2).getShort();
                    short green = ByteBuffer.wrap(data, 6, 2).getShort();
                    short color_extra = ByteBuffer.wrap(data, 8, 2).getShort();

                    // For color space 0, the low bytes of the next three shorts go to bits 16-23,
                    // 8-15 and 0-7, and alpha is forced to 0xFF.
                    if (color_space == 0) {
                        backgroundColor = (((alpha & 0xFF) << 16) | 0xFF000000) | ((red & 0xFF) << 8) | (green & 0xFF);
                    }
                }

                meta_total_length -= fileChunk.getTotalSize();
            }
            if (isValid()) {
                randomAccessFile.seek(meta_end_pos);
                return true;
            }
            return false;
        } catch (IOException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the 32 bytes written, or 0 if any step throws, including when the string's bytes do
     * not fit the buffer.
     */
    public long write(RandomAccessFile randomAccessFile) throws IOException {
        ByteBuffer byteBuffer;
        int dpi_x, dpi_y;

        try {
            byteBuffer = ByteBuffer.allocate(32);
            // 28 counts the bytes after this length field in the 32-byte buffer.
            byteBuffer.putInt(28);
            String need_write = TextCodec.decryptText("");
            byteBuffer.put(need_write.getBytes());

            byteBuffer.putShort((short) 1005);
            byteBuffer.putShort((short) 0);
            // 16 is the chunk payload: two 8-byte groups, each a 16.16 resolution and two shorts.
            byteBuffer.putInt(16);

            try {
                // Adding 0.5 rounds to the nearest fixed-point step; 72 dpi becomes 4718592.
                dpi_x = (int) (dpi * 65536.0 + 0.5);
                byteBuffer.putInt(dpi_x);
                byteBuffer.putShort((short) formatOne);
                byteBuffer.putShort((short) formatOne);

                // The vertical value is taken from the same dpi.
                dpi_y = (int) (dpi * 65536.0 + 0.5);
                byteBuffer.putInt(dpi_y);
                byteBuffer.putShort((short) formatOne);
                byteBuffer.putShort((short) formatOne);

                byte[] bytes = byteBuffer.array();
                randomAccessFile.write(bytes);
                return bytes.length;
            } catch (Exception exception) {
                return 0;
            }
        } catch (Exception exception) {
            return 0;
        }
    }
}
