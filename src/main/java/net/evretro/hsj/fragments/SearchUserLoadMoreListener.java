/*
 * Forwards OooO0Oo calls from the refresh layout to onLoadMore of the SearchUserFragment given at
 * construction, passing the layout along unchanged.
 */
package net.evretro.hsj.fragments;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;

/**
 * 搜索结果列表加载更多回调
 */
public final class SearchUserLoadMoreListener implements OooO00o_2 {

    public final SearchUserFragment fragment;

    public SearchUserLoadMoreListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void OooO0Oo(OooOo refreshLayout) {
        fragment.onLoadMore(refreshLayout);
    }
}
