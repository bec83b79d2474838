/*
 * Confirm action of the dialog opened from the profile dialog's first button. It reaches
 * PaintActivity through the two listeners that created it, then calls removeMember with the target
 * user's id.
 */
package net.evretro.hsj.activities;

import android.view.View;

class PaintActivityMuteConfirmListener implements View.OnClickListener {
    final PaintActivityMuteUserClickListener muteUserListener;

    PaintActivityMuteConfirmListener(PaintActivityMuteUserClickListener listener) {
        this.muteUserListener = listener;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] bytes = new int[]{0, 0, 0, 0};
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;

        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= 0xfd27b7d4;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void onClick(View view) {
        PaintActivityMuteUserClickListener muteUserClickListener = this.muteUserListener;
        PaintActivity paintActivity = muteUserClickListener.joinedUserListener.paintActivity;
        int userId = this.muteUserListener.userId;
        // The id is the one stored when the profile dialog was built, not one read from the
        // clicked view.
        paintActivity.removeMember(userId);
    }
}
