/*
 * Text view that cancels a pending long press once a touch moves more than TOUCH_SLOP pixels from
 * where it went down, so a drag does not end as a long click.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LongPressTextView extends AtTextView {
    /**
     * Distance in event pixels on either axis; a 25 px horizontal move with no vertical change is
     * enough to cancel.
     */
    private static final int TOUCH_SLOP = 20;
    private int mLastMotionX, mLastMotionY;
    private boolean isMoved;

    public LongPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // Each new gesture re-arms the check, so the cancel happens at most once per
                // gesture.
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    int deltaX = Math.abs(mLastMotionX - x);
                    int deltaY = Math.abs(mLastMotionY - y);
                    if (deltaX > TOUCH_SLOP || deltaY > TOUCH_SLOP) {
                        isMoved = true;
                        super.cancelLongPress();
                    }
                }
                break;
        }
        // Every event, including those handled above, goes to the parent class's onTouchEvent, and
        // its result is returned.
        return super.onTouchEvent(ev);
    }
}
