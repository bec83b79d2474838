/*
 * Converts packed ARGB ints into float or byte forms, with or without premultiplied alpha. The
 * float methods all fill and return the same static four-element array, so a caller must copy the
 * values before the next call from any thread.
 */
package app.render;

import android.graphics.Color;

public class ColorUtils {
    public static final float[] scratchFloats = new float[4];

    public static float[] toFloats(int color) {
        return toPremultipliedFloats(color, 1.0f);
    }

    public static float[] toPremultipliedFloats(int color, float alpha) {
        // Example: 0x80FF0000 with alpha 1 gives fa of 128/255, about 0.502, so the result is red
        // 0.502, green 0, blue 0 and alpha 0.502.
        float fa = alpha * ((color >>> 24) / 255.0f);
        scratchFloats[0] = (color >>> 16 & 0xFF) / 255.0f * fa; // R
        scratchFloats[1] = (color >>> 8 & 0xFF) / 255.0f * fa;  // G
        scratchFloats[2] = (color >>> 0 & 0xFF) / 255.0f * fa;  // B
        scratchFloats[3] = fa;
        return scratchFloats;
    }

    // Swaps the red and blue channels and replaces the alpha with the given fraction.
    public static int withAlpha(int color, float alpha) {
        // Alpha above 1 is clamped to 255, and 0.5 gives 127 because the cast truncates 127.5. For
        // example, 0x00112233 with alpha 1 becomes 0xFF332211.
        int a = (int) Math.min(alpha * 255.0f, 255.0f);
        return a << 24 | (color & 0xFF) << 16 | (color >>> 8 & 0xFF) << 8 | color >>> 16 & 0xFF;
    }

    public static float[] toStraightFloats(int color) {
        scratchFloats[0] = (color >>> 16 & 0xFF) / 255.0f; // R
        scratchFloats[1] = (color >>> 8 & 0xFF) / 255.0f;  // G
        scratchFloats[2] = (color >>> 0 & 0xFF) / 255.0f;  // B
        scratchFloats[3] = (color >>> 24) / 255.0f;
        return scratchFloats;
    }

    // True when the per-channel differences of the two colors span less than 50.
    public static boolean isGrayscale(int color, int other) {
        int diffR = Color.red(color) - Color.red(other);
        int diffG = Color.green(color) - Color.green(other);
        int diffB = Color.blue(color) - Color.blue(other);

        // Both extremes start at zero. For (200,100,50) against (190,110,50), the differences 10,
        // -10 and 0 give a max of 10, a min of -10 and a span of 20.
        int max = diffR > 0 ? diffR : 0;
        if (diffG > max) {
            max = diffG;
        }
        if (diffB > max) {
            max = diffB;
        }
        int min = diffR < 0 ? diffR : 0;
        if (diffG < min) {
            min = diffG;
        }
        if (diffB < min) {
            min = diffB;
        }
        return max - min < 50;
    }

    public static int premultiplyAlpha(int color) {
        int a = color >>> 24;
        float alpha = a / 255.0f;
        // Each channel is scaled by alpha and truncated, so 0x80FF8040 becomes 0x80804020.
        return (a << 24) | ((int) ((color >>> 16 & 0xFF) * alpha) << 16) | ((int) ((color >>> 8 & 0xFF) * alpha) << 8) | (int) ((color & 0xFF) * alpha);
    }

    public static byte[] toRgbaBytes(int color) {
        // The byte order is red, green, blue, alpha, and the byte casts make channel values above
        // 127 negative as Java bytes.
        return new byte[] { (byte) (color >>> 16 & 0xFF), (byte) (color >>> 8 & 0xFF), (byte) (color >>> 0 & 0xFF), (byte) (color >>> 24) };
    }
}
