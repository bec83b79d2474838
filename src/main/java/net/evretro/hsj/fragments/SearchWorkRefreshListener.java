/*
 * Forwards OooO0oO calls from the refresh layout to onRefresh of the SearchWorkFragment given at
 * construction, passing the layout along unchanged.
 */
package net.evretro.hsj.fragments;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

/**
 * 搜索结果列表下拉刷新回调
 */
public final class SearchWorkRefreshListener implements OooO0OO_2 {

    public final SearchWorkFragment fragment;

    public SearchWorkRefreshListener(SearchWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void OooO0oO(OooOo refreshLayout) {
        fragment.onRefresh(refreshLayout);
    }
}
