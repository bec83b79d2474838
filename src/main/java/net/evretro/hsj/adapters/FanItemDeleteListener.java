/*
 * Dialog button listener that forwards each click, together with the user it was built for, the
 * dialog and the pressed button, to the adapter's onRemoveBlackConfirm, which decides what each
 * button does.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

import net.evretro.hsj.model.result.user.BaseUser;

public final class FanItemDeleteListener implements DialogInterface.OnClickListener {
  public final FanItemAdapter adapter;
  public final BaseUser user;
  public FanItemDeleteListener(FanItemAdapter adapter, BaseUser user) {
    this.adapter = adapter;
    this.user = user;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    adapter.onRemoveBlackConfirm(user, dialog, which);
  }
}
