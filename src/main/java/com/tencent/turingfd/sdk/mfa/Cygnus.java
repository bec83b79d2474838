/*
 * Adapts a RawRecord to MaskKeys, passing its timestamp and data through unchanged.
 */
package com.tencent.turingfd.sdk.mfa;

public final class Cygnus implements MaskKeys {
    /**
     * The wrapped record. Each getter reads it live, so later changes to the record show through.
     */
    public final RawRecord source;

    public Cygnus(RawRecord record) {
        this.source = record;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x96bc10c6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public long getTimestamp() {
        return this.source.timestamp;
    }

    /**
     * Returns the record's own array reference, not a copy.
     */
    public byte[] getData() {
        return this.source.data;
    }
}
