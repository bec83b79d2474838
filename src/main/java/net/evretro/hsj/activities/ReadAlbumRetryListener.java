/*
 * Forwards the empty or error view's retry to ReadAlbumActivity.reload() on the host given at
 * construction.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 画集阅读页加载失败后重试
 */
public final class ReadAlbumRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final ReadAlbumActivity host;

    public ReadAlbumRetryListener(ReadAlbumActivity host) {
        this.host = host;
    }

    @Override
    public final void onRetry() {
        host.reload();
    }
}
