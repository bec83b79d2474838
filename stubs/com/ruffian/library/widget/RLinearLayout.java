/* Replacement for RWidget (com.ruffian.library.widget): views whose background is a shape (fill colour, corner radius, border) set through getHelper(). */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import shape.ShapeHelper;
import viewhelper.HelperView;

public class RLinearLayout extends LinearLayout implements HelperView {
    private final ShapeHelper helper = new ShapeHelper(this);

    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
