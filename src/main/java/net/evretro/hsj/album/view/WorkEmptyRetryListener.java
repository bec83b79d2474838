/*
 * Passes a retry tap on the empty-or-error placeholder view straight to the work manager
 * activity's own onRetry method.
 */
package net.evretro.hsj.album.view;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class WorkEmptyRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final PaintAlbumWorkManagerActivity activity;

    public WorkEmptyRetryListener(PaintAlbumWorkManagerActivity activity) {
        this.activity = activity;
    }

    @Override // net.evretro.hsj.view.emptyview.NoDataAndErrorDataView.RetryHandler
    public final void onRetry() {
        // Pure delegation; the listener keeps no state besides the activity.
        this.activity.onRetry();
    }
}
