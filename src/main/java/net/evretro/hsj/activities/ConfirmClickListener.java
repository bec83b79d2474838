/*
 * When the confirm button is pressed, closes the dialog, shows progress and syncs the dictionary;
 * RequestCallback continues the chain, and type decides what ResultCallback does after login.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;

import app.collect.AutoGiftManager;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UserCenterActivity activity;
    final int type;

    ConfirmClickListener(UserCenterActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showProgressDialog();
        AutoGiftManager.getInstance().syncDictionary(new RequestCallback(this));
    }
}
