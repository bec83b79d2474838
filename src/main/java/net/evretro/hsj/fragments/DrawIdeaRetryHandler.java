/*
 * Connects a NoDataAndErrorDataView retry to a DrawIdeaFragment, so that pressing retry calls the
 * fragment's refresh.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class DrawIdeaRetryHandler implements NoDataAndErrorDataView.RetryHandler {
    public final DrawIdeaFragment fragment;

    public DrawIdeaRetryHandler(DrawIdeaFragment fragment) {
        this.fragment = fragment;
    }

    // Decodes an obfuscated int constant byte by byte.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // The same low key byte is XORed into all four bytes, so decoding is its own inverse.
            bytes[i] ^= 0x50e7bf8b;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onRetry() {
        // Uses the fragment's refresh path and does no loading in this handler.
        fragment.refresh();
    }
}
