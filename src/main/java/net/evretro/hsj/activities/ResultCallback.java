/*
 * Ends the confirm chain after IM login: on failure or success it closes the progress dialog
 * opened by ConfirmClickListener, and on success it calls chatAfterLogin(1) only when the
 * listener's type is 0.
 */
package net.evretro.hsj.activities;

import app.im.ImLoginManager;

class ResultCallback implements ImLoginManager.LoginCallback {
    final RequestCallback requestCallback;

    ResultCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailed(String el) {
        requestCallback.confirmClickListener.activity.dismissProgressDialog();
    }

    @Override
    public void onLoginSuccess() {
        requestCallback.confirmClickListener.activity.dismissProgressDialog();
        ConfirmClickListener confirmClickListener = requestCallback.confirmClickListener;
        if (confirmClickListener.type == 0) {
            confirmClickListener.activity.chatAfterLogin(1);
        }
    }
}
