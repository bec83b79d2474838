/*
 * Confirm button of the promotion dialog: it passes the stored member's user id with level 1 to
 * the fragment's changeMemberLevel, which turns level 1 into an upgrade request, and then
 * dismisses the dialog.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;

public class TopicMembersFragment$MemberOptsListener$UpgradeClickListener implements DialogInterface.OnClickListener {
    public final TopicMembersFragment$MemberOptsListener listener;

    public TopicMembersFragment$MemberOptsListener$UpgradeClickListener(TopicMembersFragment$MemberOptsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 提升成员
        listener.fragment.changeMemberLevel(listener.bean.getUser().getId(), 1);
        dialog.dismiss();
    }
}
