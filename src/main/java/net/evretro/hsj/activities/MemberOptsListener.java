/*
 * Turns the choices made in TopicMemberOptsDialog into confirmation dialogs, and on confirm into
 * member requests on TopicMembersActivity. Each handler builds an AlertDialog whose message puts
 * the member's nickname between two decrypted strings. The positive button is bound to a small
 * listener class that holds this object and reaches the activity through its activity field. The
 * negative button only dismisses. The promote and demote handlers act on the member given at
 * construction, while the view and ban handlers act on the member passed to them.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.view.TopicMemberOptsDialog;

class MemberOptsListener implements TopicMemberOptsDialog.OptsListener {

    /**
     * Member chosen when the options dialog opened. UpgradeMemberListener and
     * DowngradeMemberListener read it through this field.
     */
    final TopicMemberBean.DataBean member;
    /**
     * Serves as the dialog context and as the target of every confirmed action.
     */
    final TopicMembersActivity activity;

    MemberOptsListener(TopicMembersActivity activity, TopicMemberBean.DataBean member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onPromoteMember() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecrypter.decrypt(""));
        // getUser() must be non-null here; showMemberActionView returns early for a member without
        // a user before it creates this listener.
        builder.setMessage(StringDecrypter.decrypt("") + this.member.getUser().getNick() + StringDecrypter.decrypt(""));
        // Confirming sends changeMemberLevel with 1, an upgrade, for this.member's user id.
        builder.setPositiveButton(StringDecrypter.decrypt(""), new UpgradeMemberListener(this));
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onViewMember(TopicMemberBean.DataBean member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(StringDecrypter.decrypt("") + member.getUser().getNick() + StringDecrypter.decrypt(""));
        // Whatever the handler's name says, confirming this dialog sends a TopicTransferParam for
        // the passed member through transferOwner.
        builder.setPositiveButton(StringDecrypter.decrypt(""), new TransferOwnerListener(this, member));
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onBanMember(TopicMemberBean.DataBean member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(StringDecrypter.decrypt("") + member.getUser().getNick() + StringDecrypter.decrypt(""));
        // Confirming removes the passed member, not this.member, through the activity's
        // removeMember.
        builder.setPositiveButton(StringDecrypter.decrypt(""), new RemoveMemberListener(this, member));
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public void onDemoteMember() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(StringDecrypter.decrypt("") + this.member.getUser().getNick() + StringDecrypter.decrypt(""));
        // Confirming sends changeMemberLevel with 2, a downgrade, for this.member's user id.
        builder.setPositiveButton(StringDecrypter.decrypt(""), new DowngradeMemberListener(this));
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
