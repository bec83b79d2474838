/*
 * Confirm button of the demotion dialog: it passes the stored member's user id with level 2 to the
 * fragment's changeMemberLevel, where any level other than 1 sends a downgrade, and then dismisses
 * the dialog.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;

public class TopicMembersFragment$MemberOptsListener$DowngradeClickListener implements DialogInterface.OnClickListener {
    public final TopicMembersFragment$MemberOptsListener listener;

    public TopicMembersFragment$MemberOptsListener$DowngradeClickListener(TopicMembersFragment$MemberOptsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 降级管理
        listener.fragment.changeMemberLevel(listener.bean.getUser().getId(), 2);
        dialog.dismiss();
    }
}
