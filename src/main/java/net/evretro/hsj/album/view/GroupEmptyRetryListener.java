/*
 * Routes a retry from the empty-or-error placeholder view to the album group manager activity's
 * refresh request handler.
 */
package net.evretro.hsj.album.view;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class GroupEmptyRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final PaintAlbumGroupManagerActivity activity;

    public GroupEmptyRetryListener(PaintAlbumGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override // net.evretro.hsj.view.emptyview.NoDataAndErrorDataView.RetryHandler
    public final void onRetry() {
        // Calls onRefreshRequested rather than a plain refresh, leaving all handling to the
        // activity.
        this.activity.onRefreshRequested();
    }
}
