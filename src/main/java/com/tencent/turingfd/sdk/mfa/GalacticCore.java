/*
 * An unchecked exception that holds just a reason string; no caller has to catch or declare it.
 */
package com.tencent.turingfd.sdk.mfa;

public class GalacticCore extends RuntimeException {

    /**
     * The reason becomes the message returned by getMessage().
     */
    public GalacticCore(String reason) {
        super(reason);
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0xce95f3ba;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
