/*
 * Cancel button of the promotion confirmation dialog; it dismisses the dialog and sends no
 * request.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;

public class TopicMembersFragment$MemberOptsListener$DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
