/* Replacement for RWidget (com.ruffian.library.widget): views whose background is a shape (fill colour, corner radius, border) set through getHelper(). */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

import shape.ShapeHelper;
import viewhelper.HelperView;

public class REditText extends AppCompatEditText implements HelperView {
    private final ShapeHelper helper = new ShapeHelper(this);

    public REditText(Context context) {
        super(context);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public REditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
