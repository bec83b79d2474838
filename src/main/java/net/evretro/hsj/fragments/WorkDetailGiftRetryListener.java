/*
 * Retry callback for the empty/error view of WorkDetail_Gift_Fragment. It calls the fragment's
 * reload with true.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class WorkDetailGiftRetryListener implements NoDataAndErrorDataView.RetryHandler {

    public final WorkDetail_Gift_Fragment fragment;

    public WorkDetailGiftRetryListener(WorkDetail_Gift_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        // The true argument is the fragment's own reload flag and is passed through unchanged.
        fragment.reload(true);
    }
}
