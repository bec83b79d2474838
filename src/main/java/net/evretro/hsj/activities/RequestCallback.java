package net.evretro.hsj.activities;

import net.evretro.hsj.lifecycle.PushTokenHolder;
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
        confirmClickListener.activity.refreshUserInfo();
        if(!PushTokenHolder.IMLoginManager.getInstance().isLoggedIn()){
            EventBus.getDefault().post(
                    new ToggleRecord(false, null, 0));
        }
    }

    @Override
    public void onSuccess(Object o) {
        PushTokenHolder.IMLoginManager.getInstance().login(new ResultCallback(this));
    }
}
