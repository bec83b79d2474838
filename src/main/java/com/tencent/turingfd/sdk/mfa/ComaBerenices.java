/*
 * An interface whose only member is a private static byte-mixing helper.
 */
package com.tencent.turingfd.sdk.mfa;

public interface ComaBerenices {
    /**
     * Each slot is masked back to 8 bits, so only the constant's low byte, 0xfe, changes the
     * value.
     */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x14a77efe;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
