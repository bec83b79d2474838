/*
 * Wraps a call to LocalDraftFragment.loadDraftsInBackground as a Runnable. The path and callback
 * are fixed at construction and passed on unchanged each time run executes, so the call can be
 * queued and executed later.
 */
package net.evretro.hsj.fragments;

public final class LocalDraftActionRunnable implements Runnable {
    public final LocalDraftFragment fragment;
    public final String path;
    public final Runnable callback;

    public LocalDraftActionRunnable(LocalDraftFragment fragment, String path, Runnable callback) {
        this.fragment = fragment;
        this.path = path;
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
            // Only the low byte of the key survives the 0xff masks, and XORing each byte twice
            // with it gives back the input.
            bytes[i] ^= 0x33836c33;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void run() {
        // Every run repeats the call with the same path and callback.
        fragment.loadDraftsInBackground(path, callback);
    }
}
