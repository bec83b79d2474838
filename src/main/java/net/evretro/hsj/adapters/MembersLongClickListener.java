/*
 * Long-click listener bound to one topic member; it passes that member and the view to the
 * adapter's onMemberLongClick.
 */
package net.evretro.hsj.adapters;

import android.view.View;

import net.evretro.hsj.net.bean.TopicMemberBean;

public final class MembersLongClickListener implements View.OnLongClickListener {
  public final MembersAdapter adapter;
  public final TopicMemberBean.DataBean bean;
  public MembersLongClickListener(MembersAdapter adapter, TopicMemberBean.DataBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }
  @Override
  public final boolean onLongClick(View view) {
    // The adapter's return value decides whether the long click is consumed.
    return adapter.onMemberLongClick(bean, view);
  }
}
