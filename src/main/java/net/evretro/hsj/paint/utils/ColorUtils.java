/*
 * Converts packed 32-bit ARGB colors into premultiplied ints, byte arrays and normalized float
 * arrays, and compares two colors by their RGB difference. The float converters all fill one
 * shared static array and return it, so each call overwrites the previous result.
 */
package net.evretro.hsj.paint.utils;

import android.graphics.Color;

/**
 * Provides utilities to work with colors.
 */
public class ColorUtils {
    /**
     * Shared scratch array returned by toFloatArray, toScaledFloatArray and toUnscaledFloatArray;
     * a caller that keeps a result across another call must copy it first.
     */
    static final float[] tempRgba = new float[4];

    /**
     * Multiplies each color channel by alpha/255 and truncates, keeping alpha as is; alpha 255
     * leaves the color unchanged and alpha 0 makes every channel 0.
     */
    public static int premultiplyAlpha(int a) {
        int alpha = a >>> 24;
        float f = alpha / 255f;
        return (alpha) << 24 |
                ((int) (((a >>> 16) & 0xFF) * f) << 16) |
                ((int) (((a >>>  8) & 0xFF) * f) <<  8) |
                (int) ((a & 0xFF) * f);
    }

    /**
     * Orders the bytes red, green, blue, alpha.
     */
    public static byte[] toArgbBytes(int a) {
        return new byte[] {
                (byte) ((a >>> 16) & 0xFF),
                (byte) ((a >>>  8) & 0xFF),
                (byte) ((a >>>  0) & 0xFF),
                (byte) ((a >>> 24) & 0xFF)
        };
    }

    public static float[] toFloatArray(int a) {
        return toScaledFloatArray(a, 1f);
    }

    /**
     * Scales alpha by scale, then premultiplies each color channel by that scaled alpha;
     * 0xFF0000FF with scale 0.5 gives {0, 0, 0.5, 0.5}.
     */
    public static float[] toScaledFloatArray(int a, float scale) {
        float alpha = ((a >>> 24) & 0xFF) / 255f * scale;
        tempRgba[0] = ((a >>> 16) & 0xFF) / 255f * alpha;
        tempRgba[1] = ((a >>>  8) & 0xFF) / 255f * alpha;
        tempRgba[2] = ((a >>>  0) & 0xFF) / 255f * alpha;
        tempRgba[3] = alpha;
        return tempRgba;
    }

    /**
     * Swaps the red and blue bytes and replaces alpha with 255 times scale, truncated and capped
     * at 255, so a scale of 2 still gives alpha 255.
     */
    public static int swapChannelsWithAlpha(int a, float scale) {
        return ((a >>>  0) & 0xFF) << 16 | (int) Math.min(255f * scale, 255) << 24 |
                ((a >>>  8) & 0xFF) <<  8 | ((a >>> 16) & 0xFF) <<  0;
    }

    public static float[] toUnscaledFloatArray(int a) {
        tempRgba[0] = ((a >>> 16) & 0xFF) / 255f;
        tempRgba[1] = ((a >>>  8) & 0xFF) / 255f;
        tempRgba[2] = ((a >>>  0) & 0xFF) / 255f;
        tempRgba[3] = ((a >>> 24) & 0xFF) / 255f;
        return tempRgba;
    }

    /**
     * Whether the given color `x` is similar to the given color `y`
     **/
    public static boolean isSimilarColor(int x, int y) {
        // Measures the spread of the signed per-channel differences, with zero counted in both
        // extremes; alpha is ignored. Differences of 30, -25 and 0 give 30 - (-25) = 55, which is
        // not below 50, so the colors are not similar.
        int maxDiff = 0;
        int minDiff = 0;
        int r = Color.red(x) - Color.red(y);
        int g = Color.green(x) - Color.green(y);
        int b = Color.blue(x) - Color.blue(y);

        maxDiff = Math.max(maxDiff, r);
        maxDiff = Math.max(maxDiff, g);
        maxDiff = Math.max(maxDiff, b);
        minDiff = Math.min(minDiff, r);
        minDiff = Math.min(minDiff, g);
        minDiff = Math.min(minDiff, b);

        return maxDiff - minDiff < 50;
    }

    // XORs each byte of the value with the low byte of the mask.
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xC2A62BDB;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
