/*
 * Dialog click listener bound to one adapter and one user when built. Each click passes that user,
 * the dialog and the button index to the adapter's onRemoveBlockConfirm.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

import net.evretro.hsj.model.result.user.BaseUser;

public final class FanUserActionListener implements DialogInterface.OnClickListener {

    public final FanItemAdapter adapter;
    public final BaseUser user;

    public FanUserActionListener(FanItemAdapter adapter, BaseUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.onRemoveBlockConfirm(user, dialog, which);
    }
}
