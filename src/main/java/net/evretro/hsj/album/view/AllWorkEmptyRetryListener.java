/*
 * Turns a retry tap on the empty-or-error placeholder view into a call to the all-works grid
 * activity's refresh method.
 */
package net.evretro.hsj.album.view;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class AllWorkEmptyRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final AllWorkGridActivity activity;

    public AllWorkEmptyRetryListener(AllWorkGridActivity activity) {
        this.activity = activity;
    }

    @Override // net.evretro.hsj.view.emptyview.NoDataAndErrorDataView.RetryHandler
    public final void onRetry() {
        // Does no work of its own; the activity decides what refreshing means.
        this.activity.refresh();
    }
}
