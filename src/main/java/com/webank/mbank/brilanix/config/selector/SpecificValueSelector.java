/*
 * Matches one fixed value against the supported candidates and returns it only if the list
 * contains an equal element.
 */
package com.webank.mbank.brilanix.config.selector;

import camera.core.control.CameraHandle;
import com.webank.mbank.brilanix.config.ValueSelector;

import java.util.List;

/**
 * Identify one of given values which can met some requirement.
 */
public class SpecificValueSelector<T> implements ValueSelector<T> {
    private T value;

    /**
     * The field is assigned before the check, but a null value still ends construction with
     * IllegalArgumentException, so select can call value.equals without a null check.
     */
    public SpecificValueSelector(T t) {
        this.value = t;
        if (t == null) {
            throw new IllegalArgumentException("target cannot be null");
        }
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x77733a48;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public T select(List<T> target, CameraHandle selector) {
        if (target == null || target.size() == 0) {
            return null;
        }

        for (T t : target) {
            // Calling equals on the stored value lets null list elements be compared without
            // error. On a match the stored value itself is returned, not the list element; for
            // example, value "auto" and list ["off", "auto"] return "auto".
            if (value.equals(t)) {
                return value;
            }
        }
        return null;
    }
}
