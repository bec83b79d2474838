/*
 * Handles a tap on a reply in a bottom-sheet dialog: unless the login check redirects, it closes
 * the dialog and schedules a DelayedActionRunnable, which reads this listener's fragment and
 * reply.
 */
package net.evretro.hsj.fragments;

import android.view.View;

import net.evretro.hsj.view.BaseBottomSheetDialog;

import app.collect.LoginGuard;

import app.data.model.CommentReply;

public class DialogDismissClickListener implements View.OnClickListener {
    public final WorkDetailFragment fragment;
    public final BaseBottomSheetDialog dialog;
    public final CommentReply reply;

    public DialogDismissClickListener(WorkDetailFragment fragment, BaseBottomSheetDialog dialog, CommentReply reply) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (LoginGuard.redirectIfNotLoggedIn(fragment.getActivity())) return;
        dialog.dismiss();
        // Clearing all pending callbacks and messages on the fragment's handler first means
        // repeated taps leave only one queued 100 ms task.
        WorkDetailFragment.getMainHandler(fragment).removeCallbacksAndMessages(null);
        WorkDetailFragment.getMainHandler(fragment).postDelayed(new DelayedActionRunnable(this), 100L);
    }
}
