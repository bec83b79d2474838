package net.evretro.hsj.view.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A hint bubble shown next to an anchor view; a touch outside closes it. The bubble frame is the
 * content view itself in the layouts that use it.
 */
public class BubblePopup extends PopupWindow {
    public BubblePopup(View contentView, BubbleFrameLayout bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
    }

    /** A width or height of 0 or less keeps the content's own size. */
    public void setSize(int width, int height) {
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchor, RelativePos pos, int marginH, int marginV) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        int x;
        if (pos.horizontal == RelativePos.TO_LEFT) {
            x = -width - marginH;
        } else if (pos.horizontal == RelativePos.TO_RIGHT) {
            x = anchor.getWidth() + marginH;
        } else {
            x = (anchor.getWidth() - width) / 2 + marginH;
        }
        int y;
        if (pos.vertical == RelativePos.BELOW) {
            y = marginV;
        } else if (pos.vertical == RelativePos.ABOVE) {
            y = -anchor.getHeight() - height - marginV;
        } else {
            y = -(anchor.getHeight() + height) / 2 + marginV;
        }
        showAsDropDown(anchor, x, y);
    }
}
