/*
 * Opens the user center for the user id stored when the profile dialog was built, using the
 * activity reached through the joined-user listener. It is the action of that dialog's second
 * button.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.fans.FansActions;

class PaintActivityOpenUserClickListener implements View.OnClickListener {
    final PaintActivityJoinedUserClickListener joinedUserListener;
    final int userId;

    PaintActivityOpenUserClickListener(PaintActivityJoinedUserClickListener listener, int userId) {
        this.joinedUserListener = listener;
        this.userId = userId;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] bytes = new int[]{0, 0, 0, 0};
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;

        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= 0xec0e04be;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; only the stored id is used.
        FansActions.openUserCenter(this.joinedUserListener.paintActivity, this.userId);
    }
}
