/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x RefreshLayout under its obfuscated name: the kernel's RefreshLayout plus the 1.x members the app calls. */
package com.scwang.smartrefresh.layout.OooO0OO;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface OooOo extends com.scwang.smart.refresh.layout.api.RefreshLayout {
    void finishRefresh_2();

    void finishLoadmore();

    void finishLoadmore_2();

    void finishLoadMore_2();

    void setLoadmoreFinished(boolean finished);

    void setLoadmoreFinished_2(boolean finished);

    void setNoMoreData_2(boolean noMoreData);

    boolean isLoadmoreFinished();

    void setEnableLoadmore(boolean enabled);

    void setDragRate_2(float rate);

    void setRefreshHeader_2(com.scwang.smart.refresh.layout.api.RefreshHeader header);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnRefreshListener_2(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnLoadMoreListener_2(OnLoadMoreListener listener);

    void setOnLoadmoreListener(OnLoadMoreListener listener);

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);
}
