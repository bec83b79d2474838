/*
 * Looks up the three required views of a DeviceManagerActivity in the given source view and stores
 * them in its fields. unbind clears those fields and drops the activity reference, so it can only
 * run once.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
  private DeviceManagerActivity target;

  @UiThread
  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, findRequiredViewAsType throws instead of
    // returning null.
    target.rl_top_content = Utils.findRequiredViewAsType(source, decodeResId(-1780227368), StringDecrypter.decrypt(""), TopBar.class);
    target.recylerview = Utils.findRequiredViewAsType(source, decodeResId(-1780224705), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    target.view_no_data = Utils.findRequiredViewAsType(source, decodeResId(-1780227819), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
  }

  // View ids are stored with every byte masked; this restores them.
  private static int decodeResId(int encoded) {
    int[] parts = new int[4];
    parts[3] = encoded >> 24 & 0xff;
    parts[2] = encoded >> 16 & 0xff;
    parts[1] = encoded >> 8 & 0xff;
    parts[0] = encoded & 0xff;
    for (int index = 0; index < parts.length; index++) {
      // This uses the same byte scheme as the activity, but with its own key.
      parts[index] ^= 0x34cc4bea;
    }
    return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagerActivity target = this.target;
    // The first call nulls target, so a second call ends up here.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    // Clearing the fields leaves the activity holding no views after unbind.
    target.rl_top_content = null;
    target.recylerview = null;
    target.view_no_data = null;
  }
}
