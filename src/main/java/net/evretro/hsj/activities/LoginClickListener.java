/*
 * On click, starts a login requirement and hands the outcome to a `LoginClickCallback` that
 * receives this listener, and through it the activity and position.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.draw.utils.LoginHelper;

class LoginClickListener implements View.OnClickListener {
    final PaintActivity activity;
    /**
     * Not read in this class; it is kept so the callback can reach it through this listener.
     */
    final int position;

    LoginClickListener(PaintActivity paintActivity, int i) {
        this.activity = paintActivity;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new callback bound to this same listener.
        LoginHelper.getInstance().requireLogin(new LoginClickCallback(this));
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0x13815199;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
