/* Replacement for RWidget (com.ruffian.library.widget): views whose background is a shape (fill colour, corner radius, border) set through getHelper(). */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import shape.ShapeHelper;
import viewhelper.HelperView;

public class RRelativeLayout extends RelativeLayout implements HelperView {
    private final ShapeHelper helper = new ShapeHelper(this);

    public RRelativeLayout(Context context) {
        super(context);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
