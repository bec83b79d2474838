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
    public void onSaveProgress(int drawLineNumber) {
        // no-op
    }

    @Override
    public void onSaveFinished() {
        LoginGuard.redirectWithCodeForResult(clickListener.activity.mActivity, clickListener.requestCode);
    }

    @Override
    public void onSaveError() {
        // no-op
    }
}
