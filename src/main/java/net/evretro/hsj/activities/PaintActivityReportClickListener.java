/*
 * Opens the report screen for a joined user from the profile dialog. It passes the nickname and
 * user id stored when the dialog was built, together with the fixed values 2 and true.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.paint.adapter.JoinedUserAdapter;

class PaintActivityReportClickListener implements View.OnClickListener {
    final PaintActivityJoinedUserClickListener joinedUserListener;
    final int userId;
    final JoinedUserAdapter.UserItem item;

    PaintActivityReportClickListener(PaintActivityJoinedUserClickListener listener, JoinedUserAdapter.UserItem item, int userId) {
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
            bytes[i] ^= 0x9210edda;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void onClick(View view) {
        // When the paint view has no room data, the tap does nothing.
        if (this.joinedUserListener.paintActivity.paintView.getRoomData() != null) {
            ReportActivity.startWithTargetId(this.joinedUserListener.paintActivity, 2, this.item.nickname, this.userId, true);
        }

    }
}
