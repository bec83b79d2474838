/*
 * fastBlur reads the pixels, runs boxPass over rows into a second array, then over columns back
 * into the first, and writes them into the bitmap.
 */
package app.util3;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: a horizontal and a vertical box pass of the given radius, over each
 * channel (alpha included).
 */
public class BitmapBlur {

    public static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Changed in place only when allowed and mutable; otherwise a mutable ARGB_8888 copy is
        // blurred.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        boxPass(pixels, buffer, w, h, radius, 1, w);
        // Swapped arguments make this the column pass: step w within a column, 1 between columns.
        boxPass(buffer, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each line of {@code src} over a window of 2*radius+1 pixels, clamped at the ends. */
    static void boxPass(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sum for pixel 0; indices past the edge clamp, so with radius 2 the first
            // pixel counts three times.
            for (int i = -radius; i <= radius; i++) {
                int c = src[base + clamp(i, length) * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[base + clamp(i - radius, length) * step];
                // Slides the window one pixel: with radius 1 and values 0, 30, 60, the sums 30,
                // 90, 150 give 10, 30, 50.
                int in = src[base + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
