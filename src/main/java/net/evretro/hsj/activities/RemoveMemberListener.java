/*
 * Positive-button handler for the remove confirmation built in MemberOptsListener.onBanMember. On
 * click it has the activity send a TopicMemberRemoveParam for the member given at construction,
 * then dismisses the dialog.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;

import net.evretro.hsj.net.bean.TopicMemberBean;

class RemoveMemberListener implements DialogInterface.OnClickListener {
    final TopicMemberBean.DataBean member;
    final MemberOptsListener listener;

    RemoveMemberListener(MemberOptsListener listener, TopicMemberBean.DataBean member) {
        this.listener = listener;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.removeMember(member);
        dialog.dismiss();
    }
}
