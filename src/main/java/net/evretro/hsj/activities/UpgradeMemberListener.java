package net.evretro.hsj.activities;

import android.content.DialogInterface;

/**
 * Confirm-button handler for the promote dialog. It passes the stored member's user id and 1 to
 * changeMemberLevel, which sends an upgrade request, then dismisses the dialog.
 */
class UpgradeMemberListener implements DialogInterface.OnClickListener {
    final MemberOptsListener listener;

    UpgradeMemberListener(MemberOptsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.changeMemberLevel(this.listener.member.getUser().getId(), 1);
        dialog.dismiss();
    }
}
