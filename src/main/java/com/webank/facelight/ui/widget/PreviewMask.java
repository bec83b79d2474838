/*
 * A RelativeLayout mask that creates one HeadBorderView covering its whole area and passes reflect
 * colors on to it. The constructor adds the child with MATCH_PARENT in both directions and starts
 * with a fully transparent color. setReflectColor and clearReflectColor keep the local field and
 * the child in step, then request a redraw.
 */
package com.webank.facelight.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 预览遮罩，承载头像边框视图
 */
public class PreviewMask extends RelativeLayout {
    private static final String TAG = PreviewMask.class.getSimpleName();
    private static final int TRANSPARENT = Color.argb(0, 0, 0, 0);
    private int reflectColor;
    private HeadBorderView headBorderView;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public PreviewMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headBorderView = new HeadBorderView(context.getApplicationContext());
        addView(headBorderView, layoutParams);
        reflectColor = TRANSPARENT;
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw run whenever the
        // view is invalidated.
        setWillNotDraw(false);
    }

    private static int xorMaskPreviewInt(int value) {
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0x54481B39;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    public HeadBorderView getBorderView() {
        return headBorderView;
    }

    public void setReflectColor(int color) {
        reflectColor = color;
        headBorderView.setReflectColor(color);
        invalidate();
    }

    /**
     * Returns both this view and the border view to the transparent state the constructor set up.
     */
    public void clearReflectColor() {
        reflectColor = TRANSPARENT;
        headBorderView.setReflectColor(TRANSPARENT);
        invalidate();
    }
}
