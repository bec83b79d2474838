/*
 * Confirm button of the removal dialog: it hands the member captured at construction to the
 * fragment's removeMember, which sends a removal request for that user in the fragment's topic,
 * and then dismisses the dialog.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;

import net.evretro.hsj.net.bean.TopicMemberBean;

public class TopicMembersFragment$MemberOptsListener$RemoveMemberClickListener implements DialogInterface.OnClickListener {
    public final TopicMembersFragment$MemberOptsListener listener;
    /**
     * This is the member chosen in onBanMember, so the removal targets the passed member rather
     * than the options listener's stored bean.
     */
    public final TopicMemberBean.DataBean dataBean;

    public TopicMembersFragment$MemberOptsListener$RemoveMemberClickListener(TopicMembersFragment$MemberOptsListener listener, TopicMemberBean.DataBean dataBean) {
        this.listener = listener;
        this.dataBean = dataBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 移除用户
        listener.fragment.removeMember(dataBean);
        dialog.dismiss();
    }
}
