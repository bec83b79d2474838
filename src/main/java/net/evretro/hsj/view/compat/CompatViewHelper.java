/*
 * Picks a code path by the running API level for two jobs: taking bits 8–15 of an int, and
 * scheduling a Runnable for the next animation frame, with a fixed delay before API 16.
 */
package net.evretro.hsj.view.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class CompatViewHelper {
    /**
     * Returns bits 8 to 15 of the given value.
     */
    public static int getGreen(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return greenApi11(color);
        } else {
            return greenLegacy(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static int greenLegacy(int color) {
        // Masking before the shift keeps the result in 0–255; for example 0x12345678 masks to
        // 0x5600 and shifts to 0x56, which is 86.
        return (color & 0x0000ff00) >> 8;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int greenApi11(int color) {
        return (color & 0x0000ff00) >> 8;
    }

    public static void postOnAnimationCompat(View view, Runnable run) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(view, run);
        } else {
            // Before API 16 there is no View.postOnAnimation, so the runnable is posted with a
            // fixed 16 ms delay, about one frame at 60 Hz.
            view.postDelayed(run, 16L);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void postOnAnimation(
            View view,
            Runnable run
    ) {
        view.postOnAnimation(run);
    }

    /**
     * Splits the int into four bytes, lowest first, and XORs each with the key; the byte cast
     * keeps only the key's low byte, so all four get the same mask before being put back in their
     * original positions.
     */
    private static int xorDecodeCompat(int encoded) {
        byte[] b = new byte[4];
        b[3] = (byte) ((encoded >> 24)&0xFF);
        b[2] = (byte) ((encoded >> 16)&0xFF);
        b[1] = (byte) ((encoded >> 8)&0xFF);
        b[0] = (byte) (encoded & 0xFF);
        int key = 0x26855FEE;
        for (int i = 0; i < b.length; i++) { b[i] = (byte) (b[i] ^ key); }
        return ((b[3]&0xFF) << 24) | ((b[2]&0xFF) << 16) | ((b[1]&0xFF) << 8) | (b[0]&0xFF);
    }
}
