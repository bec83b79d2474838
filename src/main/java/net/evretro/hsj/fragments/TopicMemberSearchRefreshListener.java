/*
 * Refresh callback for TopicMemberSearchFragment. It passes the layout to the fragment's onRefresh
 * after casting it to the SmartRefreshLayout RefreshLayout API type.
 */
package net.evretro.hsj.fragments;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

public final class TopicMemberSearchRefreshListener implements OooO0OO_2 {
    public final TopicMemberSearchFragment fragment;

    public TopicMemberSearchRefreshListener(TopicMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void OooO0oO(OooOo refreshLayout) {
        // The cast needs the runtime object to implement RefreshLayout; any other type would throw
        // ClassCastException.
        fragment.onRefresh((com.scwang.smartrefresh.layout.api.RefreshLayout) refreshLayout);
    }
}
