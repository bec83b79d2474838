/*
 * Runnable that ImageLoadListener posts for status codes 901, 902 and 46628. It loads the error
 * drawable into the failed image view with the listener's options. For 901 or 902 only, it also
 * shows the holder's avatar view as a tap target, where a RetryTapListener reruns the whole image
 * load, so a 46628 failure gets no retry.
 */
package chat.message;

import android.view.View;
import android.widget.ImageView;

import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

public class RetryClickListener implements Runnable {
    public final int statusCode;
    public final ImageLoadListener listener;

    public RetryClickListener(ImageLoadListener listener, int statusCode) {
        this.listener = listener;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        try {
            // Goes through Glide with the listener's options, so the error image keeps the
            // rounded-corner transform.
            GlideUtil.requestWithContext(this.listener.context)
                    .load(Integer.valueOf(R.drawable.default_load_photo_bg))
                    .apply(this.listener.options)
                    .into(this.listener.imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        if (Math.abs(this.statusCode) == 901 || Math.abs(this.statusCode) == 902) {
            ImageView mAvatarView = this.listener.imageMessage.getAvatarView(this.listener.holder);
            mAvatarView.setVisibility(View.VISIBLE);
            mAvatarView.setOnClickListener(new RetryTapListener(this));
        }
    }
}
