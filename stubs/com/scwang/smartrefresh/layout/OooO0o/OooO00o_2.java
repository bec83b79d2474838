/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x OnLoadMoreListener under another name: the layout calls onLoadMore, which hands on to OooO0Oo. */
package com.scwang.smartrefresh.layout.OooO0o;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OooO00o_2 extends com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        OooO0Oo((com.scwang.smartrefresh.layout.OooO0OO.OooOo) refreshLayout);
    }
}
