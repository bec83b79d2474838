/*
 * Static factories for focus-mode selectors, each matching one Camera.Parameters focus constant.
 * defaultFocus combines three of them into a fallback chain through FlashSelectors.firstOf.
 */
package com.webank.mbank.brilanix.config.selector;

import android.hardware.Camera;

import com.webank.mbank.brilanix.config.ValueSelector;

public class FocusSelectors {

    public static SpecificValueSelector<String> continuousPictureFocus() {
        return forValue(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    public static SpecificValueSelector<String> continuousVideoFocus() {
        return forValue(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    public static SpecificValueSelector<String> autoFocus() {
        return forValue(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static SpecificValueSelector<String> fixedFocus() {
        return forValue(Camera.Parameters.FOCUS_MODE_FIXED);
    }

    /**
     * For example, if the camera supports only ["auto", "fixed"], continuous video finds no match
     * and "auto" is chosen. Continuous picture focus is not part of this chain.
     */
    public static ValueSelector<String> defaultFocus() {
        return FlashSelectors.firstOf(continuousVideoFocus(), autoFocus(), fixedFocus());
    }

    /**
     * Shared by the public factories; a null argument makes the constructor throw
     * IllegalArgumentException.
     */
    private static SpecificValueSelector<String> forValue(String flashMode) {
        return new SpecificValueSelector<String>(flashMode);
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x790ce2ce;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
