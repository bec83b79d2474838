/*
 * Shows the error drawable after a failed image load and, for two failure codes, exposes a retry
 * icon. ImageLoadListener posts it with the failing HTTP status. A retry click goes through
 * RetryClickListener back to ImageMessageModel.loadImageInto, using the listener's saved state.
 */
package net.evretro.hsj.im.model;

import android.view.View;
import android.widget.ImageView;

import net.evretro.draw.utils.GlideUtil;

class ErrorRetryRunnable implements Runnable {
    final int code;
    final ImageLoadListener listener;

    ErrorRetryRunnable(ImageLoadListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // Loads the same drawable id that bindMessage sets as the request's error drawable
            // into the failed image view, using the listener's options.
            GlideUtil.requestWithContext(listener.context).load(2131231141).apply(listener.requestOptions).into(listener.imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        // The code is compared by absolute value, matching the check in ImageLoadListener. 46628
        // is also posted from there but gets no retry icon.
        int absCode = Math.abs(code);
        if (absCode == 901 || absCode == 902) {
            ImageView retryButton = listener.model.getErrorIcon(listener.holder);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new RetryClickListener(this));
        }
    }
}
