/*
 * Retry callback for the empty/error view of TopicListSubscribedFragment. A retry tap starts the
 * fragment's autoRefresh.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 话题- 我订阅的话题订阅列表重试回调
 */

public final class TopicListSubscribedRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final TopicListSubscribedFragment fragment;

    public TopicListSubscribedRetryListener(TopicListSubscribedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        // Uses autoRefresh rather than a direct load, so the fragment's own refresh path runs.
        fragment.autoRefresh();
    }
}
