/*
 * Looks up the five views NoticeDetailActivity's fields need in the root view and assigns them,
 * then nulls them on unbind. Each id goes through unmaskInt before findRequiredViewAsType, which
 * also checks the view's class. A binding unbinds once; a second call throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.TopBar;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept from construction until unbind; null afterwards marks the binding as released.
   */
  private NoticeDetailActivity target;

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    // All five ids here are masked, unlike the add screen's binding, which mixes in plain R.id
    // values. A missing view or wrong type throws at binding time.
    target.topBar = Utils.findRequiredViewAsType(source, unmaskInt(-944655659), StringDecrypter.decrypt(""), TopBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, unmaskInt(-944655554), StringDecrypter.decrypt(""), TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, unmaskInt(-944655418), StringDecrypter.decrypt(""), TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, unmaskInt(-944655763), StringDecrypter.decrypt(""), AtTextView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, unmaskInt(-944655794), StringDecrypter.decrypt(""), TextView.class);
  }

  /**
   * Same XOR unmasking as the activity's helper but with its own mask, so the two classes' masked
   * ids differ for the same view.
   */
  private static int unmaskInt(int masked) {
    final int mask = 0x1c8923b8;
    int[] bytesList = new int[4];
    bytesList[3] = (masked >> 24) & 0xff;
    bytesList[2] = (masked >> 16) & 0xff;
    bytesList[1] = (masked >> 8) & 0xff;
    bytesList[0] = masked & 0xff;

    for (int itByte = 0; itByte < bytesList.length; itByte++) {
      bytesList[itByte] = bytesList[itByte] ^ mask;
    }

    return (bytesList[0] & 0xff) | ((bytesList[1] & 0xff) << 8) | ((bytesList[2] & 0xff) << 16) | ((bytesList[3] & 0xff) << 24);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetailActivity target = this.target;
    // Clearing target before nulling the fields makes any second unbind throw here.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.topBar = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_edit = null;
  }
}
