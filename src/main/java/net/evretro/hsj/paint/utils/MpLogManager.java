/*
 * Writes a message to the Android verbose log under a fixed tag and can turn it into a checked
 * MPException, so callers log and fail through one call.
 */
package net.evretro.hsj.paint.utils;

import android.util.Log;

import net.evretro.hsj.StringDecrypter;

public class MpLogManager {

    public static final String TAG = StringDecrypter.decrypt("");

    /**
     * Always throws after logging, so code after a call here never runs.
     */
    public static void throwError(String message) throws MPException {
        logMessage(true, message);
    }

    /**
     * Logs first in both cases; with exception false it returns normally, with true it throws an
     * MPException carrying the same message.
     */
    public static void logMessage(boolean exception, String message) throws MPException {
        // Log message to console.
        Log.v(TAG, message);

        if (exception) {
            // Throw exception.
            throw new MPException(message);
        }
    }

    /**
     * Checked exception, so every caller of throwError or logMessage must catch or declare it,
     * even when passing false.
     */
    public static class MPException extends Exception {
        public MPException(String message) {
            super(message);
        }

        // XORs each byte of the value with the low byte of the mask.
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = (value >> 24) & 0xFF;
            bytes[2] = (value >> 16) & 0xFF;
            bytes[1] = (value >> 8) & 0xFF;
            bytes[0] = value & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x1E0F9F64;
            }
            return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        }
    }

    // XORs each byte of the value with the low byte of the mask.
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5E5AB398;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
