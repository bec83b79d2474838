/*
 * Acts as a Glide request listener that retries failed image loads as WebP. When a String URL
 * bound to an ImageView fails and passes two encoded URL tests, it loads the URL as a
 * WebpDrawable. On the view's queue it then loads that drawable's first frame as a Bitmap into the
 * same view, applying the options given at construction when they are non-null. Failures during
 * the retry are only logged.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import net.evretro.draw.utils.GlideUtil;

import app.text.TextCodec;

public class WebpFallbackListener implements RequestListener<Drawable> {
   private RequestOptions requestOptions;

   /**
    * Options may be null; they apply only to the fallback bitmap load.
    */
   public WebpFallbackListener(RequestOptions _requestOptions) {
      this.requestOptions = _requestOptions;
   }

   /**
    * Returns true for every failure, which tells Glide the failure is handled, so the target's own
    * error handling is skipped even when no retry starts.
    */
   public boolean onLoadFailed(@Nullable GlideException exception, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
      if (model instanceof String && target instanceof DrawableImageViewTarget) {
         String url = (String)model;
         ImageView imageView = ((DrawableImageViewTarget)target).getView();
         if (url.contains(TextCodec.decryptText("")) && url.endsWith(TextCodec.decryptText(""))) {
            try {
               GlideUtil.requestWithContext(imageView.getContext()).as(WebpDrawable.class).load(url).into(new CustomTarget<WebpDrawable>() {
                  public void onResourceReady(@NonNull final WebpDrawable drawable, @Nullable Transition<? super WebpDrawable> transition) {
                     // Posting defers the second load until after this callback returns, running
                     // it on the view's message queue.
                     imageView.post(new Runnable() {
                        public void run() {
                           if (imageView != null && drawable != null) {
                              try {
                                 // Only the first frame is shown, so any animation is dropped; the
                                 // stored options apply to that still bitmap.
                                 RequestBuilder<Bitmap> apply = GlideUtil.requestWithContext(imageView.getContext()).asBitmap().load(drawable.getFirstFrame());
                                 if (WebpFallbackListener.this.requestOptions != null) {
                                    apply = apply.apply(WebpFallbackListener.this.requestOptions);
                                 }

                                 apply.into(imageView);
                              } catch (Exception e) {
                                 e.printStackTrace();
                              }

                           }
                        }
                     });
                  }

                  public void onLoadFailed(@Nullable Drawable errorDrawable) {
                     super.onLoadFailed(errorDrawable);
                  }

                  // Left empty because the frame is handed to a separate request rather than held
                  // by this target.
                  public void onLoadCleared(@Nullable Drawable placeholder) {
                  }
               });
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return true;
   }

   /**
    * Returning false lets Glide deliver successful loads to the target as usual.
    */
   public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
      return false;
   }
}
