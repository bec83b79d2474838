package net.evretro.hsj.activities;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * Connects the retry action of the empty view to the member picker: it refreshes the list.
 */
public final class MemberSelectRetryListener implements NoDataAndErrorDataView.RetryHandler {

    public final MemberSelectActivity activity;

    public MemberSelectRetryListener(MemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.refreshList();
    }
}
