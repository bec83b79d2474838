/*
 * Chains several selectors: each is asked in array order with the same candidates and camera
 * handle, and the first non-null answer becomes the result.
 */
package com.webank.mbank.brilanix.config.selector;

import camera.core.control.CameraHandle;
import com.webank.mbank.brilanix.config.ValueSelector;

import java.util.List;

/**
 * Select the first one of the priorities which meet all requirement.
 */
public class PrioritySelector<T> implements ValueSelector<T> {
    private ValueSelector<T>[] selectors;

    /**
     * The array reference is stored as given, so later changes the caller makes to the array
     * change the chain. A null or zero-length array is rejected with IllegalArgumentException.
     */
    public PrioritySelector(ValueSelector<T>[] priorities) {
        this.selectors = priorities;
        if (priorities == null || priorities.length == 0) {
            throw new IllegalArgumentException("priorities must 1 element at least");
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
            bytes[index] ^= 0x1f740883;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public T select(List<T> targets, CameraHandle cameraHandle) {
        for (ValueSelector<T> selector : selectors) {
            // Null entries are skipped, so an array holding only nulls passes the constructor
            // check but always selects null.
            if (selector == null) {
                continue;
            }
            T result = selector.select(targets, cameraHandle);
            // A null result means that selector found nothing and the search moves on; null is
            // also returned when every selector comes back empty.
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
