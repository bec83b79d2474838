/*
 * Fills in the activity's four view fields from an inflated layout and clears them again on
 * unbind. The constructor must run before the activity reads those fields, and unbind can succeed
 * only once.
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

public class AlbumSubscribedMembersListActivity_ViewBinding implements Unbinder {
  private AlbumSubscribedMembersListActivity target;

  @UiThread
  public AlbumSubscribedMembersListActivity_ViewBinding(AlbumSubscribedMembersListActivity target,
      View source) {
    // The target is kept so that unbind can clear the same activity's fields later.
    this.target = target;

    // findRequiredViewAsType fails with an exception when a view is missing or has the wrong type,
    // rather than leaving the field null.
    target.topBar = Utils.findRequiredViewAsType(source, decodeBindingId(1044925226), StringDecrypter.decrypt(""), TopBar.class);
    target.rv_members = Utils.findRequiredViewAsType(source, decodeBindingId(1044924681), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, decodeBindingId(1044924451), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
    target.view_no_data = Utils.findRequiredViewAsType(source, decodeBindingId(1044925118), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
  }

  // View ids are stored masked; each byte is unmasked separately.
  private static int decodeBindingId(int encoded) {
      // Uses the same byte-by-byte unmasking as the activity's helpers, with its own mask.
      int[] parts = new int[4];
      parts[3] = (encoded >> 24) & 0xFF;
      parts[2] = (encoded >> 16) & 0xFF;
      parts[1] = (encoded >> 8) & 0xFF;
      parts[0] = encoded & 0xFF;
      for (int i = 0; i < parts.length; i++) {
          parts[i] = parts[i] ^ 0x37ba6e41;
      }
      return (parts[0] & 0xFF)
          | ((parts[1] & 0xFF) << 8)
          | ((parts[2] & 0xFF) << 16)
          | ((parts[3] & 0xFF) << 24);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSubscribedMembersListActivity target = this.target;
    // Clearing target right after the check makes a second unbind call throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.topBar = null;
    target.rv_members = null;
    target.swipe_refresh_layout = null;
    target.view_no_data = null;
  }
}
