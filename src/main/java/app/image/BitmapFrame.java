/*
 * Converts between an Android Bitmap and planar 8-bit channel data in a RandomAccessFile. read
 * takes width, height and channel count from a FileHeader and accepts raw planes (type 0) or RLE
 * rows (type 1). RLE rows follow a table of compressed row lengths. read then merges the planes
 * into ARGB pixels in bitmap. write splits sourceBitmap into four planes, compresses each row with
 * RleCodec, and writes type 1, the length table and the rows. read relies on the FileHeader
 * constructor and write on the Bitmap constructor, since each uses only the field that constructor
 * sets.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.text.TextCodec;

import app.codec.RleCodec;

import app.render.ColorUtils;

public class BitmapFrame {
    /**
     * Supplies width, height and channel count to read.
     */
    public FileHeader frameInfo;
    /**
     * Input for write; read stores its result in bitmap instead.
     */
    public Bitmap sourceBitmap;
    public Bitmap bitmap;
    public String errorMessage = "";

    public BitmapFrame(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    public BitmapFrame(FileHeader frameInfo) {
        this.frameInfo = frameInfo;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
    
    /**
     * Expects the file pointer at the compression-type short. Returns false with errorMessage set
     * for bad dimensions, an unknown type, or data past the end of the file. Any exception,
     * including RLE bound errors, has its message stored and is rethrown wrapped in a
     * RuntimeException.
     */
    public boolean read(RandomAccessFile file_handle) throws IOException {
        try {
            short channels = frameInfo.getChannels();
            int width = frameInfo.getWidth();
            int height = frameInfo.getHeight();

            // Red, green and blue need at least three planes, and the pixel count must fit in an
            // int array.
            if (channels < 3 || width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
                errorMessage = TextCodec.decryptText("");
                return false;
            }

            List<byte[]> list = new ArrayList<>(channels);
            int total_len = width * height;

            short compress_type = file_handle.readShort();
            long remaining = file_handle.length() - file_handle.getFilePointer();
            int mask;
            int channel;
            int i, index = 0;

            if (compress_type == 0) {
                // Raw data is channels full planes of width*height bytes each.
                if ((long) channels * total_len > remaining) {
                    errorMessage = TextCodec.decryptText("");
                    return false;
                }
                for (channel = 0; channel < channels; channel++) {
                    byte[] buffer = new byte[total_len];
                    file_handle.readFully(buffer);
                    list.add(buffer);
                }
            } else {
                if (compress_type != 1) {
                    errorMessage = TextCodec.decryptText("");
                    return false;
                }

                // The length table has one two-byte entry per row of every channel.
                if ((long) height * channels * 2 > remaining) {
                    errorMessage = TextCodec.decryptText("");
                    return false;
                }

                // Entries are grouped by channel: channel c's rows are at c*height through
                // c*height+height-1, which mask steps through below.
                int len_table_len = height * channels;
                int[] len_table = new int[len_table_len];

                for (channel = 0; channel < len_table_len; channel++) {
                    len_table[channel] = file_handle.readShort();
                }

                for (channel = 0; channel < channels; channel++) {
                    byte[] buffer = new byte[total_len];
                    list.add(buffer);

                    mask = channel * height;
                    index = 0;

                    for (i = 0; i < height; i++) {
                        // readShort is signed, so a stored length above 32767 reads as negative
                        // and is rejected.
                        short len = (short) len_table[mask];
                        if (len < 0 || len > file_handle.length() - file_handle.getFilePointer()) {
                            errorMessage = TextCodec.decryptText("");
                            return false;
                        }
                        byte[] data = new byte[len];
                        file_handle.readFully(data);

                        // Each decoded row lands at its row offset in the plane; with width 4, row
                        // 2 starts at index 8.
                        RleCodec.decompress(data, 0, len, buffer, index);
                        index += width;
                        mask++;
                    }
                }
            }

            int[] color_table = new int[total_len];

            for (index = 0; index < total_len; index++) {
                byte red;
                byte green;
                byte blue;

                // Planes 0, 1 and 2 become red, green and blue. With three planes alpha is opaque
                // 0xFF; otherwise plane 3 supplies it and any planes past the fourth are ignored.
                if (channels == 3) {
                    red = list.get(0)[index];
                    green = list.get(1)[index];
                    blue = list.get(2)[index];

                    color_table[index] = (0xFF000000 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
                }
                else {
                    red = list.get(0)[index];
                    green = list.get(1)[index];
                    blue = list.get(2)[index];
                    byte alpha = list.get(3)[index];

                    color_table[index] = ((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
                }
            }

            Bitmap image = Bitmap.createBitmap(color_table, width, height, Bitmap.Config.ARGB_8888);
            if (image == null) {
                errorMessage = TextCodec.decryptText("");
                return false;
            }

            this.bitmap = image;
            return true;
        } catch (Exception exception) {
            this.errorMessage = exception.getMessage();
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns the number of bytes written, or 0 when there is no sourceBitmap or any exception
     * occurs.
     */
    public long write(RandomAccessFile file_handle) throws IOException {
        try {
            if (sourceBitmap == null) {
                return 0;
            }

            List<byte[]> dst = new ArrayList<>();
            int total_len = sourceBitmap.getWidth() * sourceBitmap.getHeight();
            int[] color_table = new int[total_len];

            // 据此构建颜色表
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                    color_table[sourceBitmap.getWidth() * y + x] = sourceBitmap.getPixel(x, y);
                }
            }

            // Layout: a table of RLE lengths (one short per row of each channel),
            // followed by the RLE-compressed rows of each of the 4 channels in order.
            ByteBuffer byte_buffer = ByteBuffer.allocate(sourceBitmap.getHeight() * 2 * 4);

            // The table holds one short per row for each of the 4 channels, so height 10 gives 80
            // bytes.
            for (int ch = 0; ch < 4; ch++) {
                byte[] channel_data = new byte[total_len]; // 8位有效数据

                for (int pixel = 0; pixel < total_len; pixel++) {
                    // Plane ch takes element ch of the returned array, scaled by 255 and truncated
                    // by the byte cast.
                    float[] rgba_float = ColorUtils.toStraightFloats(color_table[pixel]);

                    if (ch == 0) {
                        channel_data[pixel] = (byte) (rgba_float[0] * 255.0f);
                    } else if (ch == 1) {
                        channel_data[pixel] = (byte) (rgba_float[1] * 255.0f);
                    } else if (ch == 2) {
                        channel_data[pixel] = (byte) (rgba_float[2] * 255.0f);
                    } else if (ch == 3) {
                        channel_data[pixel] = (byte) (rgba_float[3] * 255.0f);
                    }
                }

                for (int row = 0; row < sourceBitmap.getHeight(); row++) {
                    byte[] scan_line_data = Arrays.copyOfRange(channel_data, sourceBitmap.getWidth() * row,
                            sourceBitmap.getWidth() * (row + 1));
                    // Each row is compressed on its own so read can decode rows one at a time;
                    // zero width would make compress return null, ending the write with 0.
                    byte[] scan_line_data_compress = RleCodec.compress(scan_line_data);
                    // The table entry is the compressed row size, truncated to a short.
                    byte_buffer.putShort((short) scan_line_data_compress.length);

                    dst.add(scan_line_data_compress);
                }
            }

            // The length table is put in front only after every row is compressed, so all its
            // entries are filled.
            dst.add(0, byte_buffer.array()); // rle_size_table

            int frame_len = 0;
            for (byte[] b : dst) {
                frame_len += b.length;
            }

            // leading compression type marker
            frame_len += 2;

            byte_buffer = ByteBuffer.allocate(frame_len);
            byte_buffer.putShort((short) 1);

            for (byte[] b : dst) {
                byte_buffer.put(b);
            }

            dst.clear();

            byte[] bytes = byte_buffer.array();
            // The written frame is short 1, the length table, then rows in channel order, the
            // layout that read's type 1 branch consumes.
            file_handle.write(bytes);

            return bytes.length;
        } catch (Exception exception) {
            return 0;
        }
    }
}
