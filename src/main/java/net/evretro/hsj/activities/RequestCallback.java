package net.evretro.hsj.activities;

import app.im.ImLoginManager;
import net.evretro.idea.events.ToggleRecord;
import net.evretro.hsj.fans.CallbackManager;
import org.greenrobot.eventbus.EventBus;

class RequestCallback implements CallbackManager.Listener {
    final ConfirmClickListener confirmClickListener;

    RequestCallback(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public void onError(String s) {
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
