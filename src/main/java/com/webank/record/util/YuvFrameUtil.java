/*
 * Works on raw byte buffers: it writes a slice of a buffer to a file, and it returns a rotated
 * copy of a 4:2:0 image whose luma plane is followed by interleaved chroma pairs. Nothing here
 * keeps state.
 */
package com.webank.record.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class YuvFrameUtil {
    /**
     * XORs each of the four bytes with the constant's low byte, since the 0xFF masks drop the
     * rest, and repacks them in the same order.
     */
    private static int unmaskInt(int storedValue) {
        int[] bytes = new int[4];
        bytes[3] = (storedValue >> 24) & 0xFF;
        bytes[2] = (storedValue >> 16) & 0xFF;
        bytes[1] = (storedValue >> 8) & 0xFF;
        bytes[0] = storedValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x776683ab;
        }
        return bytes[0] & 0xFF
            | (bytes[1] & 0xFF) << 8
            | (bytes[2] & 0xFF) << 16
            | (bytes[3] & 0xFF) << 24;
    }

    /**
     * IO errors are only printed, so a failed open or write is invisible to the caller.
     */
    public static void writeToFile(byte[] bytes, int offset, int length, String path, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path, append);
            fos.write(bytes, offset, length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Each source column, read from the bottom row up, becomes one output row; this turns the
     * image clockwise, giving a result imageHeight wide and imageWidth tall.
     */
    public static byte[] rotateYuv90(byte[] data, int imageWidth, int imageHeight) {
        int ySize = imageHeight * imageWidth;
        byte[] dst = new byte[ySize * 3 / 2];
        int index = 0;
        for (int col = 0; col < imageWidth; col++) {
            for (int row = imageHeight - 1; row >= 0; row--) {
                dst[index++] = data[row * imageWidth + col];
            }
        }
        // Chroma pairs are written in reverse from the last index. For a 4x4 image, the pair at
        // 18..19 lands at 22..23 and the pair at 22..23 lands at 20..21.
        index = ySize * 3 / 2 - 1;
        for (int col = imageWidth - 1; col > 0; col -= 2) {
            for (int row = 0; row < imageHeight / 2; row++) {
                dst[index--] = data[ySize + row * imageWidth + col];
                dst[index--] = data[ySize + row * imageWidth + (col - 1)];
            }
        }
        return dst;
    }

}
