package net.evretro.hsj.activities;

import net.evretro.hsj.lifecycle.PushTokenHolder;

class ResultCallback implements PushTokenHolder.IMLoginManager.LoginCallback {
    final RequestCallback requestCallback;

    ResultCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError2(String el) {
        requestCallback.confirmClickListener.activity.refreshUserInfo();
    }

    @Override
    public void onSuccess2() {
        requestCallback.confirmClickListener.activity.refreshUserInfo();
        ConfirmClickListener confirmClickListener = requestCallback.confirmClickListener;
        if (confirmClickListener.type == 0) {
            confirmClickListener.activity.updateFollowState(1);
        }
    }
}
