package net.evretro.hsj.activities;

import android.content.DialogInterface;

import net.evretro.hsj.fans.DictionaryLoader;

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
        DictionaryLoader.getInstance().loadDictionary(new RequestCallback(this));
    }
}
