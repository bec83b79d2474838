/*
 * Implements OooO0OO_2 by passing the OooOo layout that OooO0oO receives straight on to
 * TopicMembersActivity.onRefresh.
 */
package net.evretro.hsj.activities;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

/**
 * 话题成员列表下拉刷新回调
 */
public final class TopicMembersRefreshListener implements OooO0OO_2 {
    public final TopicMembersActivity activity;

    public TopicMembersRefreshListener(TopicMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OooO0oO(OooOo refreshLayout) {
        activity.onRefresh(refreshLayout);
    }
}
