/*
 * Defers a call to LocalDraftFragment.onDraftsLoaded as a Runnable. Both lists and the callback
 * are captured at construction and passed in the same order each time run executes.
 */
package net.evretro.hsj.fragments;

import java.util.List;

public final class LocalDraftBatchRunnable implements Runnable {
    public final LocalDraftFragment fragment;
    /**
     * These are raw List fields with no element type checks here, so the contents must already
     * match what onDraftsLoaded expects.
     */
    public final List first;
    public final List second;
    public final Runnable callback;

    public LocalDraftBatchRunnable(LocalDraftFragment fragment, List first, List second, Runnable callback) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    // Decodes an obfuscated int constant byte by byte.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Each of the four bytes is XORed with the key's low byte, so decoding twice returns
            // the original value.
            bytes[i] ^= 0x1fe521b5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void run() {
        // The argument order is first, second, then callback, which matches the constructor.
        fragment.onDraftsLoaded(first, second, callback);
    }
}
