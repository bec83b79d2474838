/*
 * Construction sets a transparent size-by-size placeholder and at once asks Glide for a bitmap of
 * that size. When the bitmap arrives, onLoaded swaps it in, redraws the text view if it still
 * exists and passes the tag to the callback if one is still held. Layout and drawing read only the
 * size and the current drawable, so the span's box stays the same when the picture lands.
 */
package app.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

import net.evretro.draw.utils.GlideUtil;

import app.listener2.StringValueCallback;

/**
 * Square image span of a custom face whose picture is fetched from its source with Glide. Until
 * the picture arrives an empty square of the same size holds its place; then the target view is
 * redrawn and the callback hears the span's tag (its region id, or else its source).
 */
public class AsyncImageSpan extends ImageSpan {
    private final int size;
    private final String tag;
    /**
     * Held weakly, so a pending load does not keep the view or the listener alive; either may be
     * gone when the picture lands.
     */
    private final WeakReference<TextView> targetRef;
    private final WeakReference<StringValueCallback> callbackRef;
    /**
     * getDrawable and draw read this field, not the drawable handed to super, so swapping it here
     * is what shows the picture.
     */
    private Drawable drawable;
    private String title;
    private String caption;

    public AsyncImageSpan(Context context, String source, TextView target, int size,
                          WeakReference<StringValueCallback> callback) {
        this(context, source, target, size, callback, source);
    }

    public AsyncImageSpan(Context context, String source, TextView target, int size,
                          WeakReference<StringValueCallback> callback, String tag) {
        super(new ColorDrawable(0), source);
        this.size = size;
        this.tag = tag;
        this.targetRef = new WeakReference<>(target);
        this.callbackRef = callback;
        drawable = new ColorDrawable(0);
        drawable.setBounds(0, 0, size, size);
        load(context, source);
    }

    private void load(Context context, String source) {
        try {
            GlideUtil.requestWithContext(context).asBitmap().load(source)
                    .into(new SimpleTarget<Bitmap>(size, size) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            onLoaded(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
        } catch (GlideUtil.GlideException e) {
            // When the request cannot be made, the placeholder stays and neither the view nor the
            // callback hears anything.
            e.printStackTrace();
        }
    }

    private void onLoaded(Drawable loaded) {
        loaded.setBounds(0, 0, size, size);
        drawable = loaded;
        TextView target = targetRef.get();
        if (target != null) {
            target.invalidate();
        }
        // callbackRef may itself be null, not only empty.
        StringValueCallback callback = callbackRef == null ? null : callbackRef.get();
        if (callback != null) {
            callback.onSuccess(tag);
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The line learns that the image rises size pixels above the baseline and nothing
            // below it: with size 48, ascent and top become -48, descent and bottom 0.
            fm.ascent = fm.top = -size;
            fm.descent = fm.bottom = 0;
        }
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        // Puts the square's bottom on the line's bottom: with bottom 100 and size 48 the picture
        // starts at y 52. save and restore keep this shift from later drawing.
        canvas.translate(x, bottom - size);
        drawable.draw(canvas);
        canvas.restore();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
