/*
 * Sends clicks from the view it is registered on to DrawIdeaActivity.onBackClick, which gives the
 * activity a View.OnClickListener without an anonymous class.
 */
package net.evretro.hsj.activities;

import android.view.View;

public final class DrawIdeaClickListener
implements View.OnClickListener {
    /**
     * The activity that handles the click; it is fixed at construction.
     */
    public final DrawIdeaActivity activity;

    public DrawIdeaClickListener(DrawIdeaActivity activity) {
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
            bytes[index] ^= 0xd54587d9;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onClick(View v) {
        // Every click, whatever view fired it, ends in onBackClick with that view passed through.
        this.activity.onBackClick(v);
    }

}
