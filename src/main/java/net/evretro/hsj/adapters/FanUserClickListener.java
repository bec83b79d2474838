/*
 * Dialog click listener built with an adapter and a user. Each click forwards only the dialog and
 * button index to the static FanItemAdapter.onBlockCancel.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

import net.evretro.hsj.model.result.user.BaseUser;

public final class FanUserClickListener implements DialogInterface.OnClickListener {

    public final FanItemAdapter adapter;
    public final BaseUser user;

    public FanUserClickListener(FanItemAdapter adapter, BaseUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FanItemAdapter.onBlockCancel(dialog, which);
    }
}
