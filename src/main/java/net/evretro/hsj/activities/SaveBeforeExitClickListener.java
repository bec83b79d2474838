/*
 * On click, this redirects through LoginGuard with requestCode for a result. If the paint view
 * reports work to save, it first starts a draft save and leaves the redirect to
 * SaveCallbackAdapter.
 */
package net.evretro.hsj.activities;

import android.view.View;

import app.collect.LoginGuard;

/**
 * 需要保存时先保存草稿，保存回调里再调用 LoginGuard；否则直接调用
 */
class SaveBeforeExitClickListener implements View.OnClickListener {
    final PaintActivity activity;
    final int requestCode;

    SaveBeforeExitClickListener(PaintActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        if (activity.paintView.checkShouldSave()) {
            // If there is a draft that has not been saved.
            activity.paintView.beginSaveDraft(new SaveCallbackAdapter(this), false);
        } else {
            // Nothing to save, so the redirect happens right away.
            LoginGuard.redirectWithCodeForResult(activity.mActivity, requestCode);
        }
    }
}
