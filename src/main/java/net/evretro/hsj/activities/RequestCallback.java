/*
 * Receives the dictionary sync result started by ConfirmClickListener. On success it starts the IM
 * login with a ResultCallback and leaves the progress dialog up; on failure it closes the dialog
 * and, if IM is not logged in, posts a ToggleRecord event with false.
 */
package net.evretro.hsj.activities;

import app.im.ImLoginManager;
import net.evretro.idea.events.ToggleRecord;
import app.collect.CallbackDispatcher;
import org.greenrobot.eventbus.EventBus;

class RequestCallback implements CallbackDispatcher.ResultListener {
    final ConfirmClickListener confirmClickListener;

    RequestCallback(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public void onFailed(String s) {
        confirmClickListener.activity.dismissProgressDialog();
        if(!ImLoginManager.getInstance().isLoggedIn()){
            EventBus.getDefault().post(
                    new ToggleRecord(false, null, 0));
        }
    }

    @Override
    public void onSuccess(Object o) {
        ImLoginManager.getInstance().login(new ResultCallback(this));
    }
}
