/*
 * Adapts the pull-to-refresh library's refresh callback for the group member list screen by
 * forwarding each refresh event, with its layout, to the activity's onRefresh.
 */
package net.evretro.hsj.im.ui.group;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;

public final class GroupMemberRefreshListener implements com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2 {
    public final GroupMemberListActivity activity;

    public GroupMemberRefreshListener(GroupMemberListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void OooO0oO(OooOo refreshLayout) {
        this.activity.onRefresh(refreshLayout);
    }
}
