/*
 * Picks the head of the candidate list and ignores the camera handle. When the list comes from
 * SizeConverter.toFeatureSizes, the head is the size with the largest area.
 */
package com.webank.mbank.brilanix.config.selector;

import camera.core.control.CameraHandle;

import com.webank.mbank.brilanix.config.ValueSelector;
import com.webank.mbank.brilanix.config.feature.Size2;

import java.util.List;

public class FirstSizeSelector implements ValueSelector<Size2> {

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xc53a46fe;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public Size2 select(List<Size2> targets, CameraHandle selector) {
        // A null or empty list yields null, which a PrioritySelector reads as "no match, try the
        // next selector".
        if (targets == null || targets.size() <= 0) {
            return null;
        }

        return targets.get(0);
    }
}
