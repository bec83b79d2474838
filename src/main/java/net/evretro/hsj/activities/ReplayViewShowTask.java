/*
 * Runnable that makes the activity's watermark visible when the given user is not the current
 * user, unless the activity is cancelled.
 */
package net.evretro.hsj.activities;

import android.view.View;

import app.AppState2;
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
        // The flag is read when the task runs, not when it is created.
        if (activity.cancelled)
            return;
        // This only ever sets the watermark to VISIBLE and never hides it.
        if (!AppState2.currentUser.isSelf(user)) {
            activity.waterMark.setVisibility(View.VISIBLE);
        }
    }
}
