package com.prinelia.addresschoose;

class ByteMaskHelper {
    // XORs each byte of the value with the mask and reassembles it.
    private static int unmaskInt(int value) {
        final int mask = 0xea022d66;
        int[] values = new int[4];
        values[3] = (value >> 24) & 255;
        values[2] = (value >> 16) & 255;
        values[1] = (value >> 8) & 255;
        values[0] = value & 255;
        for (int i = 0; i < values.length; i++) {
            // Only the mask's low byte survives the later & 255, so every byte is XORed with 0x66.
            values[i] = values[i] ^ mask;
        }
        // Example: 0x00000001 becomes 0x66666667; applying this twice restores the input.
        value = (values[0] & 255) | ((values[1] & 255) << 8) | ((values[2] & 255) << 16) | ((values[3] & 255) << 24);
        return value;
    }
}
