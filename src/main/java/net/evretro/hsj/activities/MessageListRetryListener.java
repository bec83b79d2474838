/*
 * Retry handler for the empty or error view. When the user retries, it asks MessageListActivity to
 * refresh.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class MessageListRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final MessageListActivity activity;

    public MessageListRetryListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        activity.refresh();
    }
}
