/*
 * Binds the four views of TopicListActivity from a given root view and clears them again on
 * unbind. The constructor looks each id up with findRequiredViewAsType, which fails when a view is
 * missing or of another type, and unbind nulls those fields and the stored target.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.R;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class TopicListActivity_ViewBinding implements Unbinder {
  private TopicListActivity target;

  @UiThread
  public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
    this.target = target;

    target.search_edittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, StringDecoder.decode(""), EditText.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, StringDecoder.decode(""), SmartRefreshLayout.class);
    target.view_no_data = Utils.findRequiredViewAsType(source, R.id.view_no_data, StringDecoder.decode(""), NoDataAndErrorDataView.class);
    target.rv_topics = Utils.findRequiredViewAsType(source, R.id.rv_topics, StringDecoder.decode(""), EmptyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListActivity target = this.target;
    // The target is nulled after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.search_edittext = null;
    target.swipe_refresh_layout = null;
    target.view_no_data = null;
    target.rv_topics = null;
  }
}
