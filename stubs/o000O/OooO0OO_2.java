/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x OnRefreshListener under another name: the layout calls onRefresh, which hands on to OooO0Oo. */
package o000O;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OooO0OO_2 extends com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    void OooO0Oo(o000O0O0.OooOo_2 refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        OooO0Oo((o000O0O0.OooOo_2) refreshLayout);
    }
}
