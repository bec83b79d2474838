/*
 * Selector that never picks anything, whatever candidates or camera handle it is given.
 */
package com.webank.mbank.brilanix.config.selector;

import camera.core.control.CameraHandle;
import com.webank.mbank.brilanix.config.ValueSelector;

import java.util.List;

/**
 * Selector always return null
 *
 */
public class NullSelector<T> implements ValueSelector<T> {
    /**
     * A public, non-final, raw-typed shared instance; since select ignores its inputs, one
     * instance can serve any element type.
     */
    public static NullSelector INSTANCE = new NullSelector();

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x74a06acd;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public T select(List<T> targets, CameraHandle selector) {
        // Returning null makes a PrioritySelector go on to its next selector.
        return null;
    }
}
