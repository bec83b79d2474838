/*
 * Turns every touch release on this SubsamplingScaleImageView into a click for a listener kept in
 * a field.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ScrollSubsamplingScaleImageView extends SubsamplingScaleImageView {
    private OnClickListener clickListener;

    public ScrollSubsamplingScaleImageView(Context context) {
        super(context);
    }

    public ScrollSubsamplingScaleImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // Kept here instead of being passed to View, so the standard click handling is never
        // involved.
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // super.onTouchEvent is never called, so the superclass touch handling does not run. Every
        // ACTION_UP fires the listener, even at the end of a drag, and returning true keeps the
        // gesture's later events coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
        return true;
    }
}
