/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x OnLoadMoreListener under another name: the layout calls onLoadMore, which hands on to onLoadMore. */
package loadmore;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface LoadMoreCallback extends com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(refresh.RefreshContainer refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore((refresh.RefreshContainer) refreshLayout);
    }
}
