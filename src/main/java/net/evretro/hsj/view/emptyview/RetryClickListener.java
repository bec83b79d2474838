/*
 * Forwards each click, together with the clicked view, to onRetryClick of the
 * NoDataAndErrorDataView given at construction.
 */
package net.evretro.hsj.view.emptyview;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final NoDataAndErrorDataView dataView;

    public RetryClickListener(NoDataAndErrorDataView dataView) {
        super();
        this.dataView = dataView;
    }

    @Override
    public final void onClick(View view) {
        dataView.onRetryClick(view);
    }
}
