/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x OnLoadMoreListener under another name: the layout calls onLoadMore, which hands on to OooOO0o. */
package o000O;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OooO00o_2 extends com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    void OooOO0o(o000O0O0.OooOo_2 refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        OooOO0o((o000O0O0.OooOo_2) refreshLayout);
    }
}
