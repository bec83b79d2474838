/*
 * Checked exception raised by WeJson; it extends IOException, so callers can handle it together
 * with other I/O failures.
 */
package com.webank.mbank.wejson;

import java.io.IOException;

public class WeJsonException extends IOException {
    public WeJsonException(String msg) {
        super(msg);
    }

    public WeJsonException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * Splits the int into bytes, XORs each with the constant and reassembles them in the same
     * order.
     */
    private static int xorMaskBytes(int data) {
        int[] parts = new int[4];
        parts[3] = (data >> 24) & 0xff;
        parts[2] = (data >> 16) & 0xff;
        parts[1] = (data >> 8) & 0xff;
        parts[0] = data & 0xff;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= 0x3e8fd87f;
        }
        return (parts[0] & 0xff) | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }
}
