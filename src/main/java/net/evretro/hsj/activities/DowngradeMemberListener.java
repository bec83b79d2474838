/*
 * Confirm-button handler for the demote dialog. It passes the stored member's user id and 2 to
 * changeMemberLevel, which sends a downgrade request, then dismisses the dialog.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;

class DowngradeMemberListener implements DialogInterface.OnClickListener {
    final MemberOptsListener listener;

    DowngradeMemberListener(MemberOptsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.changeMemberLevel(this.listener.member.getUser().getId(), 2);
        dialog.dismiss();
    }
}
