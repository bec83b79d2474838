/*
 * Retry callback for the empty/error view of WorkDetail_Like_Fragment. It calls reload, which
 * resets to page 1 and loads again with the loading indicator shown.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class WorkDetailLikeRetryListener implements NoDataAndErrorDataView.RetryHandler {
        public final WorkDetail_Like_Fragment fragment;

        public WorkDetailLikeRetryListener(WorkDetail_Like_Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onRetry() {
            // If a request is already running, reload does nothing because refreshData returns
            // early.
            fragment.reload();
        }
    }
