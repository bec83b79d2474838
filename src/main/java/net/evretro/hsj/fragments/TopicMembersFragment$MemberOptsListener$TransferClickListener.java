/*
 * Confirm button of the ownership-transfer dialog: it passes its own captured member, not the
 * options listener's bean, to transferOwnership, which requests that the topic go to that user,
 * and then dismisses the dialog.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;

import net.evretro.hsj.net.bean.TopicMemberBean;

public class TopicMembersFragment$MemberOptsListener$TransferClickListener implements DialogInterface.OnClickListener {
    public final TopicMembersFragment$MemberOptsListener listener;
    public final TopicMemberBean.DataBean bean;

    public TopicMembersFragment$MemberOptsListener$TransferClickListener(TopicMembersFragment$MemberOptsListener listener, TopicMemberBean.DataBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 转让所有权
        listener.fragment.transferOwnership(bean);
        dialog.dismiss();
    }
}
