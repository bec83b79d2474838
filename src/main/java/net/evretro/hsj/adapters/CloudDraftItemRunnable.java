/*
 * Packages one cloud draft download as a Runnable so it can be handed to an executor or thread.
 * When run, it calls CloudDraftAdapter.downloadCloudItem with the progress listener, CloudItem and
 * per-item handler captured at construction. All fields are final, so the task always works on the
 * values given to the constructor.
 */
package net.evretro.hsj.adapters;

import net.evretro.hsj.model.result.CloudItem;
import app.net.ProgressResponseBody.ProgressListener;

public final class CloudDraftItemRunnable implements Runnable {
    public final CloudDraftAdapter adapter;
    public final ProgressListener callback;
    public final CloudItem item;
    public final CloudDraftAdapter.DraftItemHandler listener;

    public CloudDraftItemRunnable(CloudDraftAdapter adapter, ProgressListener callback,
                                                                 CloudItem item, CloudDraftAdapter.DraftItemHandler listener) {
        this.adapter = adapter;
        this.callback = callback;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The arguments keep the constructor's order: progress listener, then item, then handler.
        adapter.downloadCloudItem(callback, item, listener);
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskItemInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        // Slots are filled low byte first and put back low byte first, so each byte keeps its
        // position: in 0x11223344, 0x44 starts and ends in bits 0–7.
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xF9627856;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
