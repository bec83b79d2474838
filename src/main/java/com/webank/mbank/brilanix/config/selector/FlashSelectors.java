/*
 * Static factories for flash-mode selectors: each named mode wraps a Camera.Parameters flash
 * constant in a SpecificValueSelector. firstOf chains selectors into a PrioritySelector, and
 * FocusSelectors reuses it.
 */
package com.webank.mbank.brilanix.config.selector;

import android.hardware.Camera;

import com.webank.mbank.brilanix.config.ValueSelector;

public class FlashSelectors {

    public static ValueSelector<String> autoFlash() {
        return forValue(Camera.Parameters.FLASH_MODE_AUTO);
    }

    public static ValueSelector<String> offFlash() {
        return forValue(Camera.Parameters.FLASH_MODE_OFF);
    }

    public static ValueSelector<String> torchFlash() {
        return forValue(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static ValueSelector<String> redEyeFlash() {
        return forValue(Camera.Parameters.FLASH_MODE_RED_EYE);
    }

    /**
     * A null mode makes the SpecificValueSelector constructor throw IllegalArgumentException.
     */
    public static ValueSelector<String> forValue(String flashMode) {
        return new SpecificValueSelector<String>(flashMode);
    }

    /**
     * Selectors are tried in argument order and the first non-null pick wins. Calling it with no
     * arguments throws IllegalArgumentException from the PrioritySelector constructor.
     */
    public static <T> ValueSelector<T> firstOf(ValueSelector<T>... priorities) {
        return new PrioritySelector<T>(priorities);
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x3c53754b;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
