/*
 * Relays download progress from the network layer's ProgressListener to CloudDraftAdapter, pairing
 * each report with the DraftItemHandler captured at construction so the adapter knows which draft
 * item the bytes belong to.
 */
package net.evretro.hsj.adapters;

import app.net.ProgressResponseBody.ProgressListener;

public final class CloudDraftCallback implements ProgressListener {
    public final CloudDraftAdapter adapter;
    public final CloudDraftAdapter.DraftItemHandler callback;

    public CloudDraftCallback(CloudDraftAdapter adapter, CloudDraftAdapter.DraftItemHandler callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void onProgress(long bytesRead, long contentLength, boolean done) {
        adapter.onDownloadProgress(callback, bytesRead, contentLength, done);
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskCallbackInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            // XOR-ing a whole int into each slot also sets bits above bit 7, but the return line
            // masks each slot with 0xFF, so only the key's lowest byte affects the result.
            bytes[i] ^= 0xFAE144A4;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
