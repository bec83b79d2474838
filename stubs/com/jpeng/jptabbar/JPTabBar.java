/* Replacement for JPTabBar (com.jpeng.jptabbar): the members the app uses, a bottom tab bar row. */
/* The bar: a horizontal row whose tab views share the width equally. */
package com.jpeng.jptabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class JPTabBar extends LinearLayout {
    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JPTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
