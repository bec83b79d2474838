/*
 * Sends a retry tapped on the empty or error view to retry() of the SearchUserFragment given at
 * construction.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 搜索结果列表重试回调
 */
public final class SearchUserRetryListener implements NoDataAndErrorDataView.RetryHandler {

    public final SearchUserFragment fragment;

    public SearchUserRetryListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.retry();
    }
}
