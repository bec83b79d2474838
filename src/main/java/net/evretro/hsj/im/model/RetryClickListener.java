/*
 * Click handler for the retry icon that ErrorRetryRunnable shows; it reruns the thumbnail load
 * from the failing listener's saved state.
 */
package net.evretro.hsj.im.model;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final ErrorRetryRunnable errorRunnable;

    RetryClickListener(ErrorRetryRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(View view) {
        // Passes the raw source size rather than the thumbnail size, so loadImageInto recomputes
        // the thumbnail, adds fresh views and attaches a new ImageLoadListener.
        errorRunnable.listener.model.loadImageInto(
            errorRunnable.listener.elem,
            errorRunnable.listener.rawWidth,
            errorRunnable.listener.rawHeight,
            errorRunnable.listener.path,
            errorRunnable.listener.holder,
            errorRunnable.listener.context,
            errorRunnable.listener.requestOptions
        );
    }
}
