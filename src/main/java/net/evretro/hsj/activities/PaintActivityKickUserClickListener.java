/*
 * Shows a confirmation dialog before the kick action. The message is a format string filled with
 * the user's nickname. The second button passes control to a PaintActivityKickConfirmListener
 * built from this object, and the first button has no listener.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.adapter.JoinedUserAdapter;

class PaintActivityKickUserClickListener implements View.OnClickListener {
    final PaintActivityJoinedUserClickListener joinedUserListener;
    final int userId;
    final JoinedUserAdapter.UserItem item;

    PaintActivityKickUserClickListener(PaintActivityJoinedUserClickListener listener, JoinedUserAdapter.UserItem item, int userId) {
        this.joinedUserListener = listener;
        this.item = item;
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
            bytes[i] ^= 0xc1c8c42d;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void onClick(View view) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this.joinedUserListener.paintActivity);
        builder.setMessage(String.format(this.joinedUserListener.paintActivity.getString(decodeId(1379674775)), this.item.nickname));
        // The confirm listener reads userId and the activity back through this object, so these
        // final fields are what the action uses.
        View.OnClickListener listener = new PaintActivityKickConfirmListener(this);
        View.OnClickListener cancelListener = null;
        builder.setSecondButton(decodeId(1379674772), listener);
        builder.setFirstButton(decodeId(1379675614), cancelListener);
        // This only shows the dialog; the member change itself runs in the confirm listener, and
        // only if that button is pressed.
        builder.create().show();
    }
}
