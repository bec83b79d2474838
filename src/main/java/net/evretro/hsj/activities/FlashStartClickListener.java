/*
 * Captures a view and a FirstScreenResult at construction. On each click it passes both, together
 * with the clicked view, to FlashActivity.onAdClick, carrying that per-screen data into the
 * activity's click handler.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.model.result.FirstScreenResult;

public final class FlashStartClickListener
    implements View.OnClickListener {

    public final FlashActivity          activity;
    /**
     * A view fixed when the listener is built; it can differ from the view whose click triggers
     * onClick.
     */
    public final View                   view;
    /**
     * The result given to onAdClick on every click, always the same object.
     */
    public final FirstScreenResult      result;

    public FlashStartClickListener(FlashActivity activity, View view, FirstScreenResult result) {
        this.activity = activity;
        this.view = view;
        this.result = result;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xcd7e5c96;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onClick(View v) {
        // The argument order is the captured view, the captured result, then the clicked view.
        this.activity.onAdClick(this.view, this.result, v);
    }

}
