/*
 * Packs bytes into a run-length format and unpacks it again. A header byte n from 0 to 127 is
 * followed by n+1 literal bytes, and a negative header h is followed by one byte to be repeated
 * 1-h times. compress compares each byte with the next, collecting literals in a list and counting
 * runs. It writes a header and its data whenever the mode changes or a block reaches its size
 * limit. decompress writes decoded bytes into an array the caller supplies, starting at a given
 * offset.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RleCodec {
    public static byte[] compress(byte[] data) {
        int src_size = data.length;
        // Twice the input size is reserved for output, and the result is trimmed to the bytes
        // actually written before returning.
        byte[] dst = new byte[src_size << 1];
        int dst_offset = 0;
        int in_run = 0;
        int run_count = 0;
        int src_offset = 0;

        // Empty input yields null rather than an empty array.
        if (src_size == 0) {
            return null;
        }
        // A single byte becomes one literal block: header 0, then the byte.
        if (src_size == 1) {
            dst[0] = 0;
            dst[1] = data[0];
            return Arrays.copyOfRange(dst, 0, 2);
        }

        List<Byte> buffer = new ArrayList<>();

        // Each pass compares data[src_offset] with data[src_offset+1] and advances by one, so the
        // final byte is handled after the loop.
        while (src_offset < src_size - 1) {
            byte tmp_src_last_element = data[src_offset];
            byte tmp_src_cur_element = data[++src_offset];

            if (tmp_src_last_element == tmp_src_cur_element) {
                // Pending literals are flushed before a run opens; run_count counts equal pairs,
                // so an open run is run_count+1 bytes long.
                if (in_run == 0) {
                    if (buffer.size() != 0) {
                        int write_pos = dst_offset + 1;
                        dst[dst_offset] = (byte)(buffer.size() - 1);
                        for (int i = 0; i < buffer.size(); i++) {
                            dst[write_pos++] = buffer.get(i);
                        }
                        buffer.clear();
                        dst_offset = write_pos;
                    }
                    run_count = 1;
                    in_run = 1;
                } else if (in_run == 1) {
                    // At 127 counted pairs, a run of 127 copies is written (header 256-126, which
                    // casts to -126) and counting restarts.
                    if (run_count == 127) {
                        byte run_header = (byte) (256 - (run_count - 1));
                        dst[dst_offset++] = run_header;
                        dst[dst_offset++] = data[src_offset - 1];
                        run_count = 0;
                    }
                    ++run_count;
                }
            } else if (in_run == 1) {
                // After this increment run_count is the run length: for AAB it is 2, so the header
                // is (byte)255 = -1, meaning 2 copies of A.
                ++run_count;
                int value_pos = dst_offset + 1;
                byte run_header = (byte) (256 - (run_count - 1));
                dst[dst_offset] = run_header;

                dst_offset = value_pos + 1;
                dst[value_pos] = data[src_offset - 1];
                in_run = 0;
                run_count = 0;
            } else if (in_run == 0) {
                // A literal block is flushed at 127 bytes, so adding the last byte after the loop
                // can reach at most 128, which is header 127.
                if (buffer.size() == 127) {
                    if (buffer.size() != 0) {
                        int write_pos = dst_offset + 1;
                        dst[dst_offset] = (byte)(buffer.size() - 1);
                        for (int i = 0; i < buffer.size(); i++) {
                            dst[write_pos++] = buffer.get(i);
                        }
                        buffer.clear();
                        dst_offset = write_pos;
                    }
                }
                // Only the left byte of a differing pair is buffered; the right one is compared on
                // the next pass.
                buffer.add(tmp_src_last_element);
            }
        }

        // The last byte either ends the literal block or closes the open run of run_count+1 bytes;
        // for AAA run_count is 2 and the header is -2.
        if (in_run == 0) {
            buffer.add(data[src_offset]);
            if (buffer.size() != 0) {
                dst[dst_offset++] = (byte)(buffer.size() - 1);
                for (int i = 0; i < buffer.size(); i++) {
                    dst[dst_offset++] = buffer.get(i);
                }
                buffer.clear();
            }
        } else {
            dst[dst_offset++] = (byte)(256 - (run_count + 1 - 1));
            dst[dst_offset++] = data[src_offset];
        }

        return Arrays.copyOfRange(dst, 0, dst_offset);
    }

    /**
     * Throws IllegalArgumentException when a block would read past src_data or write past
     * dst_data; these bounds use whole array lengths, not src_size.
     */
    public static void decompress(byte[] src_data, int src_start_pos, int src_size, byte[] dst_data, int dst_start_pos) {
        int dst_offset = dst_start_pos;

        // The loop stops before the last byte in range, since every header needs at least one byte
        // after it.
        for (int i = src_start_pos, src_end = src_size + src_start_pos - 1; i < src_end; ) {
            int header = src_data[i++];
            if (header < 0) {
                // negative header: next byte repeated (1 - header) times
                int repeat_count = 1 - header;
                // Headers are signed bytes, so a run yields 2 to 129 copies.
                if (i >= src_data.length || repeat_count > dst_data.length - dst_offset) {
                    throw new IllegalArgumentException("RLE run exceeds buffer bounds");
                }
                byte value = src_data[i++];

                for (int j = 0; j < repeat_count; j++) {
                    dst_data[dst_offset++] = value;
                }
            } else {
                // non-negative header: (header + 1) literal bytes follow
                int copy_len = header + 1;
                if (copy_len > src_data.length - i || copy_len > dst_data.length - dst_offset) {
                    throw new IllegalArgumentException("RLE literal exceeds buffer bounds");
                }
                System.arraycopy(src_data, i, dst_data, dst_offset, copy_len);
                dst_offset += copy_len;
                i += copy_len;
            }
        }
    }
}
