/*
 * Turns each of the four choices from a member options dialog into a confirmation dialog, so no
 * request is sent until the user confirms. Each callback builds an AlertDialog whose message wraps
 * the member's nick. Its positive button holds a listener that calls back into the fragment to
 * upgrade, transfer ownership, remove or downgrade, and its negative button only dismisses.
 * onPromoteMember and onDemoteMember act on the bean given at construction, while onViewMember and
 * onBanMember act on the bean passed to them.
 */
package net.evretro.hsj.fragments;

import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.view.TopicMemberOptsDialog;

import app.text.TextCodec;

public class TopicMembersFragment$MemberOptsListener implements TopicMemberOptsDialog.OptsListener {
    /**
     * The confirm listeners reach the fragment through this field. The level-change listeners also
     * reach the member through the bean field.
     */
    public final TopicMembersFragment fragment;
    public final TopicMemberBean.DataBean bean;

    public TopicMembersFragment$MemberOptsListener(TopicMembersFragment fragment, TopicMemberBean.DataBean dataBean) {
        this.fragment = fragment;
        this.bean = dataBean;
    }

    @Override
    public void onPromoteMember() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(TextCodec.decode(""));
        builder.setMessage(TextCodec.decode("") + bean.getUser().getNick() + TextCodec.decode(""));
        builder.setPositiveButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$UpgradeClickListener(this));
        builder.setNegativeButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$DismissClickListener());
        builder.show();
    }

    @Override
    public void onViewMember(TopicMemberBean.DataBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(TextCodec.decode(""));
        builder.setMessage(TextCodec.decode("")+bean.getUser().getNick()+TextCodec.decode(""));
        builder.setPositiveButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$TransferClickListener(this, bean));
        builder.setNegativeButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$DismissClickListener4());
        builder.show();
    }

    @Override
    public void onBanMember(TopicMemberBean.DataBean dataBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(TextCodec.decode(""));
        builder.setMessage(TextCodec.decode("") + dataBean.getUser().getNick() + TextCodec.decode(""));
        builder.setPositiveButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$RemoveMemberClickListener(this, dataBean));
        builder.setNegativeButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$DismissClickListener3());
        builder.show();
    }

    @Override
    public void onDemoteMember() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(TextCodec.decode(""));
        builder.setMessage(TextCodec.decode("") + bean.getUser().getNick() + TextCodec.decode(""));
        builder.setPositiveButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$DowngradeClickListener(this));
        builder.setNegativeButton(TextCodec.decode(""), new TopicMembersFragment$MemberOptsListener$DismissClickListener2());
        builder.show();
    }
}
