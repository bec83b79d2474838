package net.evretro.hsj.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * AtTextView for feed texts: a long text stays folded to a few lines, ending in an ellipsis, until
 * a tap unfolds it. The theme's "expand words" colour is given to its links.
 */
public class ExpandableTextView extends AtTextView {
    private static final int FOLDED_LINES = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setAtText(String atText, boolean isCollection, boolean isMark) {
        expanded = false;
        setMaxLines(FOLDED_LINES);
        setAtText(atText, isCollection, isMark, false, false, false);
    }

    public void updateExpandWordsColor(int color) {
        setLinkTextColor(color);
    }

    @Override
    public boolean performClick() {
        Layout layout = getLayout();
        if (!expanded && layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            expanded = true;
            setMaxLines(Integer.MAX_VALUE);
            return true;
        }
        return super.performClick();
    }
}
