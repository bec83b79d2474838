/*
 * Makes the frame square. It first measures itself with the parent's width constraint, then has
 * FrameLayout measure the children and itself again, using that width as an exact height too.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 宽度和高度保持一致的view
 */
public class SameHByWFrameLayout extends FrameLayout {

    public SameHByWFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SameHByWFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SameHByWFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // an unconstrained width gives a 0 by 0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        //子控件宽和高一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // For example, a width of EXACTLY 300px and a height of AT_MOST 1000px ends as 300 by 300;
        // the parent's height spec is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        //子View进行重新测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
