/*
 * Holds an int min/max pair with value equality, so ranges can be compared, hashed and printed as
 * "{min=…, max=…}".
 */
package com.webank.mbank.brilanix.config.feature;

public class Range {
    int min, max;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x2a2aabbd;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Only checks that neither bound is negative. It does not compare the bounds, so a range with
     * min greater than max still counts as valid.
     */
    public boolean isValid() {
        return min >= 0 && max >= 0;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals a plain Range, even
        // with the same bounds.
        if (o == null || Range.class != o.getClass()) {
            return false;
        }

        Range r = (Range) o;
        if (this.min != r.min) {
            return false;
        }

        if (this.max != r.max) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both bounds in the usual 31-multiplier way, e.g. min 15000, max 30000 gives
        // 31*15000 + 30000 = 495000. This matches equals, since equal bounds give equal hashes.
        int result = min;
        result = 31 * result + max;
        return result;
    }


    @Override
    public String toString() {
        return "{" +
                "min=" + min +
                ", max=" + max +
                '}';
    }
}
