/*
 * Connects ChooseAlbumActivity's four annotated view fields to the inflated layout, and clears
 * them again on unbind.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class ChooseAlbumActivity_ViewBinding implements Unbinder {
  private ChooseAlbumActivity target;
  
  @UiThread
  public ChooseAlbumActivity_ViewBinding(ChooseAlbumActivity activity, View view) {
    this.target = activity;
    activity.recyclerView = Utils.findRequiredViewAsType(view, decodeViewId(-1512841959), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    activity.swipe_refresh_layout = Utils.findRequiredViewAsType(view, decodeViewId(-1512844360), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
    activity.view_no_data = Utils.findRequiredViewAsType(view, decodeViewId(-1512845019), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
    activity.topbar = Utils.findRequiredViewAsType(view, decodeViewId(-1512845129), StringDecrypter.decrypt(""), TopBar.class);
  }
  
  // XOR-decodes an obfuscated view id
  private static int decodeViewId(int value) {
    int[] bytes = new int[4];
    bytes[3] = value >> 24 & 0xff;
    bytes[2] = value >> 16 & 0xff;
    bytes[1] = value >> 8 & 0xff;
    bytes[0] = value & 0xff;
    // Each byte is masked back to 8 bits before reassembly, so only the low byte of the key
    // affects the id.
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] ^= 0x43a3a9da;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }
  
  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second call to unbind reaches the exception
    // below instead of clearing the fields again.
    ChooseAlbumActivity chooseAlbumActivity = this.target;
    if (chooseAlbumActivity != null) {
      this.target = null;
      chooseAlbumActivity.recyclerView = null;
      chooseAlbumActivity.swipe_refresh_layout = null;
      chooseAlbumActivity.view_no_data = null;
      chooseAlbumActivity.topbar = null;
      return;
    } 
    throw new IllegalStateException(StringDecrypter.decrypt(""));
  }
}
