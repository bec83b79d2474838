/*
 * Adapts the empty view's retry callback to the fragment: onRetry forwards to onRetryClick, which
 * reloads from the first page.
 */
package net.evretro.hsj.album.fragment;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class PaintAlbumRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final PaintAlbumFragment fragment;

    public PaintAlbumRetryListener(PaintAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.onRetryClick();
    }
}
