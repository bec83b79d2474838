/*
 * Factory holder for size selectors, currently offering only the first-size choice.
 */
package com.webank.mbank.brilanix.config.selector;

import com.webank.mbank.brilanix.config.ValueSelector;
import com.webank.mbank.brilanix.config.feature.Size2;

public class SizeSelectors {

    /**
     * Returns a new FirstSizeSelector on each call; it keeps no state, so instances are
     * interchangeable.
     */
    public static ValueSelector<Size2> firstSize() {
        return new FirstSizeSelector();
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xfa12db95;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
