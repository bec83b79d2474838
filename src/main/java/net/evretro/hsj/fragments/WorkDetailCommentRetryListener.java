/*
 * Retry callback for the empty/error view of WorkDetail_Com_Fragment. It starts the fragment's
 * retryLoad.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class WorkDetailCommentRetryListener implements NoDataAndErrorDataView.RetryHandler {

    public final WorkDetail_Com_Fragment fragment;

    public WorkDetailCommentRetryListener(WorkDetail_Com_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        // Runs on the retry tap of NoDataAndErrorDataView and does nothing more than delegate.
        fragment.retryLoad();
    }
}
