/*
 * Binds the four views that the members activity declares with BindView by looking each one up in
 * the given root view and storing it in the activity's field, and clears those fields on unbind.
 * Three of the ids are computed by decodeInt at construction instead of being read from R.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class DrawIdeaMembersActivity_ViewBinding implements Unbinder {
  private DrawIdeaMembersActivity activity;

  @UiThread
  public DrawIdeaMembersActivity_ViewBinding(DrawIdeaMembersActivity activity, View source) {
    this.activity = activity;

    // These lookups require each view, so a layout missing one of these ids makes construction
    // fail.
    activity.fl_root = Utils.findRequiredView(source, R.id.fl_root, StringDecrypter.decrypt(""));
    activity.rv_members = Utils.findRequiredViewAsType(source, decodeInt(-1612060504), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    activity.swipe_refresh_layout = Utils.findRequiredViewAsType(source, decodeInt(-1612060286), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
    activity.view_no_data = Utils.findRequiredViewAsType(source, decodeInt(-1612059873), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DrawIdeaMembersActivity activity = this.activity;
    if (activity == null) {
      // A second unbind throws instead of passing silently.
      throw new IllegalStateException(StringDecrypter.decrypt(""));
    }
    this.activity = null;

    activity.fl_root = null;
    activity.rv_members = null;
    activity.swipe_refresh_layout = null;
    activity.view_no_data = null;
  }

 // Decodes an obfuscated resource id by XOR-ing each of its bytes
 private static int decodeInt(int v) {
        int[] encrypted = new int[4];
        // Splits the int into four bytes, with the lowest in slot 0.
        encrypted[3] = v >> 24 & 0xff;
        encrypted[2] = v >> 16 & 0xff;
        encrypted[1] = v >> 8 & 0xff;
        encrypted[0] = v & 0xff;

        for (int i = 0; i < encrypted.length; i++) {
            // Each slot is XORed with the whole constant, but only its lowest byte survives the
            // 0xff masks below, so every byte is flipped by the same 8-bit value.
            encrypted[i] ^= 0x545fbfe0;
        }

        // Rejoins the bytes in the same order in which they were split.
        return (encrypted[0] & 0xff)
                | ((encrypted[1] & 0xff) << 8)
                | ((encrypted[2] & 0xff) << 16)
                | ((encrypted[3] & 0xff) << 24);
    }
}
