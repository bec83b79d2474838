/*
 * Click listener that hands the clicked view to the adapter's onTopicMoreClick and does nothing
 * else.
 */
package net.evretro.hsj.adapters;

import android.view.View;

public final class ListSimpleItemClickListener implements View.OnClickListener {
  public final ListSimpleAdapter adapter;
  public ListSimpleItemClickListener(ListSimpleAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public final void onClick(View view) {
    adapter.onTopicMoreClick(view);
  }
}
