/*
 * Sends a retry tapped on the empty or error view to refreshData() of the TopicDetailFragment
 * given at construction.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 话题详情作品列表加载失败后重试
 */
public final class TopicDetailRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final TopicDetailFragment host;

    public TopicDetailRetryListener(TopicDetailFragment host) {
        this.host = host;
    }

    @Override
    public final void onRetry() {
        host.refreshData();
    }
}
