package net.evretro.hsj.activities;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hands a pull-to-refresh of the member picker's list to the activity.
 */
public final class MemberSelectRefreshListener implements OnRefreshListener {

    public final MemberSelectActivity activity;

    public MemberSelectRefreshListener(MemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.onRefresh(refreshLayout);
    }
}
