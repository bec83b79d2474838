/*
 * A LinearLayout subclass with no behavior of its own. Each constructor and onFinishInflate only
 * delegate to LinearLayout, so it lays out exactly like one.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class SearchPageView extends LinearLayout {

    public SearchPageView(Context context) {
        super(context);
    }

    public SearchPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the children declared in XML are attached; nothing extra happens here.
        super.onFinishInflate();
    }
}
