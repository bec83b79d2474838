/*
 * Click listener bound to one topic entry and its view holder; it forwards each click to the
 * holder's onItemClick with that entry.
 */
package net.evretro.hsj.adapters;

import android.view.View;

import net.evretro.hsj.net.bean.TopicBean;

public final class TopicClickListener implements View.OnClickListener {
  public final ListSimpleAdapter.TopicViewHolder holder;
  public final TopicBean.DataBean bean;
  /**
   * Both fields are final, so reporting a different entry needs a new listener.
   */
  public TopicClickListener(ListSimpleAdapter.TopicViewHolder holder, TopicBean.DataBean bean) {
    this.holder = holder;
    this.bean = bean;
  }
  @Override
  public final void onClick(View view) {
    holder.onItemClick(bean, view);
  }
}
