package com.webank.normal.net;

public abstract class BaseParam {
    // Splits the int into little-endian bytes, XORs each one and joins them again
    private static int xorInt(int p0) {
        int[] bytes = new int[4];
        bytes[3] = (p0 >> 24) & 0xFF;
        bytes[2] = (p0 >> 16) & 0xFF;
        bytes[1] = (p0 >> 8) & 0xFF;
        bytes[0] = p0 & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x38c98f5;
        }

        // Only the key's low byte survives the & 0xFF masks, so every byte is XORed with that same
        // value.
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public abstract String toJson();
}
