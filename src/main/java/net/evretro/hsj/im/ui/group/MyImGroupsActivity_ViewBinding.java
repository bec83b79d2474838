/*
 * Connects the activity's six view fields to views in a root view and clears them again. The
 * constructor looks up each required id as its declared type and stores it on the target. unbind
 * then nulls those fields and drops the target, and may run only once.
 */
package net.evretro.hsj.im.ui.group;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class MyImGroupsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the binding as already
   * released.
   */
  private MyImGroupsActivity target;

  @UiThread
  public MyImGroupsActivity_ViewBinding(MyImGroupsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or the view has another type, so
    // the activity can use these fields without null checks.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, StringDecrypter.decrypt(""), RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, StringDecrypter.decrypt(""), TopBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, StringDecrypter.decrypt(""), RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, StringDecrypter.decrypt(""), SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyImGroupsActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.rootView = null;
    target.topBar = null;
    target.searchView = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.noDataView = null;
  }
}
