package net.evretro.hsj.fragments;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * Reloads a discover category when its empty / error view's retry is tapped.
 */
public final class RecommendTypeRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final RecommendTypeFragment fragment;

    public RecommendTypeRetryListener(RecommendTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.reloadData();
    }
}
