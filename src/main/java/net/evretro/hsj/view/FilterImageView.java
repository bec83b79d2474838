/*
 * An image view that darkens its picture while it is pressed. A touch down applies a multiply
 * color filter, and an up or cancel clears it. The event is then passed on, so normal click
 * handling still runs. Both helpers pick the same target: the foreground drawable, or the
 * background when no drawable is set.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class FilterImageView extends AppCompatImageView {

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        // Delegates with a zero default style attribute, so the three-argument constructor is the
        // single path when inflated from XML.
        this(context, attrs, 0);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setFilter() {
        Drawable drawable = getDrawable();
        // Falls back to the background so views styled only with a background still show press
        // feedback; when both are null nothing is tinted.
        if (drawable == null) {
            drawable = getBackground();
        }
        if (drawable != null) {
            // MULTIPLY scales each pixel's channels by the given color rather than replacing them,
            // so the image stays visible but darker.
            drawable.setColorFilter(-7829368, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void removeFilter() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setFilter();//只设置需要的drawable
                break;

            // Cancel is handled like up so the filter is removed when the gesture is taken away,
            // for example by a scrolling parent.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeFilter();
                break;
        }
        // Returning the superclass result keeps click and long-click behavior unchanged.
        return super.onTouchEvent(event);
    }

    private static int decodeInt(int v) {
        int[] bytes = new int[4];
        bytes[3] = (v >> 24) & 0xFF;
        bytes[2] = (v >> 16) & 0xFF;
        bytes[1] = (v >> 8) & 0xFF;
        bytes[0] = (v) & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ (0x9ae6b42d);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
