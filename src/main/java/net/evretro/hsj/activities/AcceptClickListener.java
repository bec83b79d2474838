/*
 * Dialog button handler that answers a pending control request with code 1. It reads both the
 * activity and the notice from the ShowControlRequestTask that built the dialog.
 * RefuseClickListener sends code 2 for the same notice.
 */
package net.evretro.hsj.activities;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final ShowControlRequestTask task;

    AcceptClickListener(ShowControlRequestTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.activity.respondControlRequest(task.notice, 1);
    }

    /**
     * Each byte is XORed with the whole key, but the 0xFF masks keep only the key's low byte 0xF4.
     * For example, 0x000000F4 becomes 0xF4F4F400.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0xea815af4;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

}
