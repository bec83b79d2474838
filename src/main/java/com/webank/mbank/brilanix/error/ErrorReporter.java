/*
 * Keeps one process-wide CameraErrorListener and routes reported camera errors to it. When no
 * listener is set, the exception's stack trace is printed instead, so setErrorListener must run
 * before reportError for errors to reach a listener.
 */
package com.webank.mbank.brilanix.error;

public class ErrorReporter {

    /**
     * Shared by all callers; a later setErrorListener replaces the earlier value, and null
     * restores the stack-trace fallback.
     */
    private static CameraErrorListener errorListener;

    // XORs every byte of the value with the low byte of the key.
    private static int unmaskIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[0] = (value & 0x000000FF);
        bytes[1] = (value & 0x0000FF00) >> 8;
        bytes[2] = (value & 0x00FF0000) >> 16;
        bytes[3] = (value & 0xFF000000) >> 24;

        for (int idx = 0; idx < bytes.length; idx++) {
            // Because each byte is masked when rebuilt, only the key's low eight bits take effect,
            // so applying the method twice returns the original value.
            bytes[idx] = bytes[idx] ^ 0x575FB8CB;
        }
        int rev = (bytes[0] & 0x000000FF) |
                ((bytes[1] << 8) & 0x0000FF00) |
                ((bytes[2] << 16) & 0x00FF0000) |
                ((bytes[3] << 24) & 0xFF000000);

        return rev;
    }

    public static void setErrorListener(CameraErrorListener errorListener) {
        ErrorReporter.errorListener = errorListener;
    }

    public static void reportError(CameraException e) {
        // Read once into a local so the null check and the call use the same value.
        CameraErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(e);
        } else {
            // A null exception with no listener is dropped; with a listener it is passed on
            // unchanged.
            if (e != null) {
                e.printStackTrace();
            }
        }
    }
}
