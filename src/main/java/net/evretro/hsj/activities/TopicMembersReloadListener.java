/*
 * Forwards the empty or error view's retry to TopicMembersActivity.autoRefreshList() on the host
 * given at construction.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 话题成员列表加载失败后重试
 */
public final class TopicMembersReloadListener implements NoDataAndErrorDataView.RetryHandler {
    public final TopicMembersActivity host;

    public TopicMembersReloadListener(TopicMembersActivity host) {
        this.host = host;
    }

    @Override
    public final void onRetry() {
        host.autoRefreshList();
    }
}
