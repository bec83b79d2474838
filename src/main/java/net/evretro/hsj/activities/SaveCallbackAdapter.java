/*
 * Listens to a draft save for SaveBeforeExitClickListener. On success it redirects through
 * LoginGuard with that listener's activity and request code. Progress and failure are ignored, so
 * a failed save never redirects.
 */
package net.evretro.hsj.activities;

import app.collect.LoginGuard;
import net.evretro.hsj.paint.PaintView;

/**
 * 草稿保存回调：保存完成后调用 LoginGuard
 */
class SaveCallbackAdapter implements PaintView.DraftListener {
    final SaveBeforeExitClickListener clickListener;

    SaveCallbackAdapter(SaveBeforeExitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onProgress(int drawLineNumber) {
        // no-op
    }

    @Override
    public void onSuccess() {
        LoginGuard.redirectWithCodeForResult(clickListener.activity.mActivity, clickListener.requestCode);
    }

    @Override
    public void onFailed(int code) {
        // no-op
    }
}
