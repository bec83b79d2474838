/*
 * Image-only tab title for a pager indicator: it implements the PagerTitle callbacks as no-ops, so
 * selection and scrolling never change how it looks.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EmojiPagerTitleView extends AppCompatImageView implements indicator.PagerTitle {

    public EmojiPagerTitleView(Context context) {
        super(context);
    }

    public EmojiPagerTitleView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public EmojiPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selection changes are ignored; the view shows whatever image was set on it.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
