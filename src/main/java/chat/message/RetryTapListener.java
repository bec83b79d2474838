/*
 * Tap handler that RetryClickListener sets on the avatar view for codes 901 and 902. Each tap
 * reruns loadImageInto with the message, image element, unbounded size, URL, holder, context and
 * options captured in the original ImageLoadListener. That adds a new placeholder and image view
 * pair to the container and attaches a new load listener.
 */
package chat.message;

import android.view.View;

public class RetryTapListener implements View.OnClickListener {
    public final RetryClickListener retryListener;

    public RetryTapListener(RetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onClick(View v) {
        ImageMessage.loadImageStatic(this.retryListener.listener.imageMessage,
                this.retryListener.listener.elem,
                this.retryListener.listener.width,
                this.retryListener.listener.height,
                this.retryListener.listener.path,
                this.retryListener.listener.holder,
                this.retryListener.listener.context,
                this.retryListener.listener.options);
    }
}
