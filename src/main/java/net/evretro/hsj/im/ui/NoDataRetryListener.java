/*
 * Stateless retry handler for the empty/error view; each retry calls
 * ConversationFragment.postRefreshEvent, so the single INSTANCE can serve every such view.
 */
package net.evretro.hsj.im.ui;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class NoDataRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public static final NoDataRetryListener INSTANCE = new NoDataRetryListener();

    private NoDataRetryListener() {
    }

    @Override
    public final void onRetry() {
        ConversationFragment.postRefreshEvent();
    }
}
