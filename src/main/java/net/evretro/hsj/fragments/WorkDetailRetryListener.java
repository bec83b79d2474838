/*
 * Retry handler attached to the no-data/error view of WorkDetailFragment. A retry tap calls the
 * fragment's startReload.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

// art detail no data/error retry handler
public final class WorkDetailRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final WorkDetailFragment fragment;

    public WorkDetailRetryListener(WorkDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        // The whole reload is left to the fragment; this listener holds no state.
        fragment.startReload();
    }
}
