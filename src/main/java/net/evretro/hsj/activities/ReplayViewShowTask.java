package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.model.result.user.BaseUser;

class ReplayViewShowTask implements Runnable {
    final ReplayActivity activity;
    final BaseUser user;

    ReplayViewShowTask(ReplayActivity activity, BaseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        if (activity.canceled)
            return;
        if (!GlobalState.UserSession.isSelf(user)) {
            activity.waterMarkView.setVisibility(View.VISIBLE);
        }
    }
}
