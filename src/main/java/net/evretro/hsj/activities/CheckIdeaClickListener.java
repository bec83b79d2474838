/*
 * Routes clicks on whatever view it is attached to into CheckIdeaActivity.onBackClick, so the
 * activity's back handling stays in one method.
 */
package net.evretro.hsj.activities;

import android.view.View;

public final class CheckIdeaClickListener implements View.OnClickListener{

    /**
     * The target activity; if it is null, the first click throws a NullPointerException.
     */
    public final CheckIdeaActivity activity;

    public CheckIdeaClickListener(CheckIdeaActivity activity) {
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
            bytes[index] ^= 0xe19b69f4;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed along untouched.
        this.activity.onBackClick(v);
    }

}
