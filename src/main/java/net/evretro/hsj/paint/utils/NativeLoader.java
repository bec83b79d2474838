/*
 * Calling the empty ensureLoaded method forces this class to be initialized, which runs its static
 * initializer once before the first call returns; later calls do nothing.
 */
package net.evretro.hsj.paint.utils;

import net.evretro.hsj.StringDecrypter;

public class NativeLoader {
    // XORs each byte of the value with the low byte of the mask.
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x675325B4;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    static {
        StringDecrypter.decrypt("");
    }

    public static void ensureLoaded() {
    }
}
