/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The layout itself: the kernel's SmartRefreshLayout, with the 1.x members handed on to the kernel's. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.OooO0OO.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0OO.OooO0OO_2;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o0.Oooo0;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setReboundInterpolator(new Oooo0());
    }

    /**
     * The kernel hands the creator its own RefreshLayout, which is cast to OooOo here; the cast
     * holds for this class, whose RefreshLayout extends OooOo, but another kernel layout throws
     * ClassCastException, unlike the 1.x library.
     */
    public static void setDefaultRefreshHeaderCreater(OooO0OO_2 creator) {
        setDefaultRefreshHeaderCreator((context, layout) -> creator.OooO00o(context, (OooOo) layout));
    }

    public static void setDefaultRefreshFooterCreater(OooO00o_2 creator) {
        setDefaultRefreshFooterCreator((context, layout) -> creator.OooO00o(context, (OooOo) layout));
    }

    @Override
    public void finishRefresh_2() {
        finishRefresh();
    }

    @Override
    public void finishLoadmore() {
        finishLoadMore();
    }

    @Override
    public void finishLoadmore_2() {
        finishLoadMore();
    }

    @Override
    public void finishLoadMore_2() {
        finishLoadMore();
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        setNoMoreData(finished);
    }

    @Override
    public void setLoadmoreFinished_2(boolean finished) {
        setNoMoreData(finished);
    }

    @Override
    public void setNoMoreData_2(boolean noMoreData) {
        setNoMoreData(noMoreData);
    }

    @Override
    public boolean isLoadmoreFinished() {
        return mFooterNoMoreData;
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    @Override
    public void setDragRate_2(float rate) {
        setDragRate(rate);
    }

    @Override
    public void setRefreshHeader_2(RefreshHeader header) {
        setRefreshHeader(header);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
    }

    @Override
    public void setOnRefreshListener_2(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
    }

    @Override
    public void setOnLoadMoreListener_2(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
    }

    @Override
    public void setOnLoadmoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
    }
}
