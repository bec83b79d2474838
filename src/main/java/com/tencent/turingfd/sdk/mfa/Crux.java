/*
 * Turns byte arrays into uppercase hex text, two characters per byte with the high nibble first.
 */
package com.tencent.turingfd.sdk.mfa;

public class Crux {

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    public static String toHex(byte[] bArr) {
        // Null and empty input both give null rather than an empty string, so callers must handle
        // a null result.
        if (bArr == null || bArr.length == 0) {
            return null;
        }
        char[] cArr = new char[bArr.length * 2];
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            // Example: byte -1 (0xFF) gives b & 15 = 15, which is 'F'. Then b >>> 4 on the widened
            // int, cast back to byte, is -1 again, and & 15 gives 'F', so the output is "FF".
            cArr[i * 2 + 1] = HEX_DIGITS[b & 15];
            cArr[i * 2 + 0] = HEX_DIGITS[(byte) (b >>> 4) & 15];
        }
        return new String(cArr);
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0xb04d2d31;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
