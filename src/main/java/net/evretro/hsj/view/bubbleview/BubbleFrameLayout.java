package net.evretro.hsj.view.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a bubble's content sits in (the root of the bubble layouts).
 */
public class BubbleFrameLayout extends FrameLayout {

    public BubbleFrameLayout(Context context) {
        super(context);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
