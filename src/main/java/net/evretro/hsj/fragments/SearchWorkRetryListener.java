/*
 * Sends a retry tapped on the empty or error view to retry() of the SearchWorkFragment given at
 * construction.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 搜索结果列表重试回调
 */
public final class SearchWorkRetryListener implements NoDataAndErrorDataView.RetryHandler {

    public final SearchWorkFragment fragment;

    public SearchWorkRetryListener(SearchWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.retry();
    }
}
