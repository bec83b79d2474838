/*
 * Refresh callback for TopicListSubscribedFragment. When the refresh layout invokes OooO0oO, it
 * asks the fragment to refresh and ignores the layout argument.
 */
package net.evretro.hsj.fragments;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

/**
 * 话题- 我订阅的话题收藏列表回调
 */

public final class TopicListSubscribedRefreshListener implements OooO0OO_2 {

    public final TopicListSubscribedFragment fragment;

    public TopicListSubscribedRefreshListener(TopicListSubscribedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void OooO0oO(OooOo refreshLayout) {

        // The layout passed in is not used; the fragment does the reload itself.
        fragment.refresh();
    }
}
