/*
 * Gives static access to the application's Resources for colors, dimensions, int arrays and
 * strings. The Resources object is fetched once from DrawApplication's instance when the class
 * initializes, so that instance must exist before any method here is first used. Each method
 * passes the id straight through.
 */
package net.evretro.draw.utils;

import android.content.res.Resources;

import net.evretro.hsj.DrawApplication;

public class ResourceHelper {
    private static Resources resources = DrawApplication.getInstance().getResources();

    public static int getColor(int id) {
        // Uses the theme-less getColor; like the other lookups, it throws
        // Resources.NotFoundException for an unknown id.
        return resources.getColor(id);
    }

    public static float getDimension(int id) {
        return resources.getDimension(id);
    }

    /**
     * getDimension returns the raw float in pixels, while this rounds it to a whole pixel size.
     */
    public static int getDimensionPixelSize(int id) {
        return resources.getDimensionPixelSize(id);
    }

    public static int[] getIntArray(int id) {
        return resources.getIntArray(id);
    }

    public static String getString(int id) {
        return resources.getString(id);
    }

    private static int xorMixN(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x91cd8780);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }
}
