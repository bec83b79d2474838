/*
 * Width/height pair with value equality and an area helper; area is the sort key used by
 * SizeConverter.toFeatureSizes.
 */
package com.webank.mbank.brilanix.config.feature;

/**
 * Image size with width and height.
 */
public class Size2 {
    /**
     * Both fields are public and mutable, so changing them after a Size2 has been put in a
     * hash-based collection changes its hashCode.
     */
    public int width;
    public int height;

    public Size2(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xf5537ae5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Plain product of the two sides, e.g. 1280x720 gives 921600.
     */
    public int area() {
        return width * height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Only an instance of exactly Size2 can be equal; a subclass instance never is, even with
        // the same width and height.
        if (o == null || Size2.class != o.getClass()) {
            return false;
        }

        Size2 s = (Size2) o;
        if (this.width != s.width) {
            return false;
        }

        if (this.height != s.height) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // For example, 1280x720 hashes to 31*1280 + 720 = 40400; equal sizes always give equal
        // hashes.
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
