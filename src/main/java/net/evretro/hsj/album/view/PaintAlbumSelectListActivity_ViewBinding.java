/*
 * Assigns the activity's recycler, empty-state view and refresh layout from a source view
 * hierarchy, and clears them again on unbind. Utils.findRequiredViewAsType throws when a required
 * id is missing or its view has the wrong type. unbind works once: a second call finds target null
 * and throws IllegalStateException.
 */
package net.evretro.hsj.album.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.StringUtil;
import net.evretro.hsj.R;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class PaintAlbumSelectListActivity_ViewBinding implements Unbinder {
  private PaintAlbumSelectListActivity target;

  @UiThread
  public PaintAlbumSelectListActivity_ViewBinding(PaintAlbumSelectListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, StringUtil.decode(""), EmptyRecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.view_no_data, StringUtil.decode(""), NoDataAndErrorDataView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, StringUtil.decode(""), SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaintAlbumSelectListActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringUtil.decode(""));
    // Target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDataView = null;
    target.mSmartRefreshLayout = null;
  }
}
