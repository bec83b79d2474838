/*
 * Draws one small round dot per page in a centred horizontal row. init builds the row with the
 * first dot dark, and playBy then moves the dark colour from one index to another.
 */
package net.evretro.hsj.im.view.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.util3.DisplayUtils;

/**
 * 表情面板的页码圆点：init 画出页数个点，playBy 把选中从一页移到另一页
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void init(int count) {
        // Clearing first lets init run again with a new count without stacking old dots; a count
        // of zero leaves the row empty.
        removeAllViews();
        int size = DisplayUtils.dpToPx(6f);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot on each side puts one full dot size between neighbours. With a size of 18
            // px, that is 9 + 9 px apart and 18 px above and below.
            params.setMargins(size / 2, size, size / 2, size);
            addView(dot, params);
            select(dot, i == 0);
        }
    }

    public void playBy(int from, int to) {
        // Out-of-range indices are ignored, so a from of -1 only darkens to; when from equals to,
        // the dot is cleared and then darkened again.
        if (from >= 0 && from < getChildCount()) {
            select(getChildAt(from), false);
        }
        if (to >= 0 && to < getChildCount()) {
            select(getChildAt(to), true);
        }
    }

    private void select(View dot, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
        dot.setBackground(drawable);
    }
}
