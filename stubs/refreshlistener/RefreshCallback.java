/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x OnRefreshListener under another name: the layout calls onRefresh, which hands on to onRefresh. */
package refreshlistener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface RefreshCallback extends com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    void onRefresh(refreshlayout.RefreshContainer refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        onRefresh((refreshlayout.RefreshContainer) refreshLayout);
    }
}
