/*
 * Converts Android camera data into the library's own feature types: single sizes, lists of sizes
 * and lists of integer pairs become Size2 and Range values. toFeatureSizes builds on toFeatureSize
 * and also sorts its result, so callers get sizes ordered by pixel area. None of the methods keep
 * state, so they can be called in any order.
 */
package com.webank.mbank.brilanix.config.converter;

import android.hardware.Camera;

import com.webank.mbank.brilanix.config.feature.Range;
import com.webank.mbank.brilanix.config.feature.Size2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SizeConverter {
    /**
     * Copies width and height into a new Size2, and passes a null input through as null instead of
     * throwing.
     */
    public static Size2 toFeatureSize(Camera.Size size) {
        if (size == null) {
            return null;
        }
        return new Size2(size.width, size.height);
    }

    /**
     * Each array becomes one Range, with element 0 as min and element 1 as max; any elements after
     * index 1 are ignored. For example, [[15000, 30000], [7]] gives the single range {min=15000,
     * max=30000}.
     */
    public static List<Range> toRanges(List<int[]> list) {
        if (list == null) {
            // A null input returns the shared immutable empty list, so callers must not add to it;
            // a non-null input always gets a new ArrayList.
            return Collections.emptyList();
        }

        List<Range> ranges = new ArrayList<>();
        for (int[] pair : list) {
            // Null entries and arrays shorter than two elements are dropped rather than failing,
            // so the output can be shorter than the input.
            if (pair == null || pair.length < 2) {
                continue;
            }
            ranges.add(new Range(pair[0], pair[1]));
        }
        return ranges;

    }

    /**
     * Null or empty input gives a new, modifiable empty list. Otherwise each non-null size is
     * converted and the list is ordered by descending area.
     */
    public static List<Size2> toFeatureSizes(List<Camera.Size> sizes) {
        List<Size2> new2 = new ArrayList<>();
        if (sizes == null || sizes.size() <= 0) {
            return new2;
        }

        for (Camera.Size size : sizes) {
            // Skipping nulls here keeps null entries out of the list, which the comparator depends
            // on because it calls area() on every element.
            if (size == null) {
                continue;
            }
            new2.add(toFeatureSize(size));
        }

        // Largest area first
        Collections.sort(new2, new Comparator<Size2>() {
            /** XORs each byte of the value with a fixed mask; not used. */
            private int xorBytes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x314a24c8;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int compare(Size2 o1, Size2 o2) {
                // Subtracting the first area from the second puts larger areas first. For example,
                // 640x480 (307200) and 1280x720 (921600) give 921600 - 307200 > 0, so 1280x720
                // comes first. Collections.sort is stable, so sizes with equal area keep their
                // input order.
                return o2.area() - o1.area();
            }
        });
        return new2;
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xbbd2159a;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
