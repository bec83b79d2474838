/*
 * Lets FlashActivity handle clicks on a view through its onSkipClick method by wrapping the
 * activity in a View.OnClickListener.
 */
package net.evretro.hsj.activities;

import android.view.View;

public final class FlashClickListener
    implements View.OnClickListener {

    /**
     * The activity receiving skip clicks; because the field is final, the listener cannot be
     * retargeted.
     */
    public final FlashActivity activity;

    public FlashClickListener(FlashActivity activity) {
        this.activity = activity;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xad2950e4;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is forwarded unchanged to onSkipClick.
        this.activity.onSkipClick(v);
    }

}
