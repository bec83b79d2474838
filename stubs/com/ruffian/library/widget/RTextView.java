/* Replacement for RWidget (com.ruffian.library.widget): views whose background is a shape (fill colour, corner radius, border) set through getHelper(). */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

import shape.ShapeHelper;
import viewhelper.HelperView;

public class RTextView extends AppCompatTextView implements HelperView {
    private final ShapeHelper helper = new ShapeHelper(this);

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
