/*
 * Adapts a TimedBlob to MaskTable, passing its timestamp and data through unchanged.
 */
package com.tencent.turingfd.sdk.mfa;

public final class Draco implements MaskTable {
    /**
     * The wrapped blob. Each getter reads it live rather than from a snapshot.
     */
    public final TimedBlob source;

    public Draco(TimedBlob blob) {
        this.source = blob;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x2c19a0fc;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public long getTimestamp() {
        return this.source.timestamp;
    }

    /**
     * Returns the blob's own array reference, so changes made by the caller alter the blob.
     */
    public byte[] getData() {
        return this.source.data;
    }
}
