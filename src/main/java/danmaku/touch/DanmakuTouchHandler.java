/*
 * Turns touch events on a danmaku view into click, long-click and view-click callbacks.
 * onTouchEvent feeds a GestureDetector whose listener, on press, copies the view's x and y
 * offsets; these offsets become the half-width and half-height of a box around the touch point.
 * Long presses and confirmed single taps collect the visible danmakus that overlap that box and
 * pass them to the view's click listener. A single tap that hits nothing, or that the listener
 * does not consume, falls back to a plain view click.
 */
package danmaku.touch;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import danmaku.BaseDanmaku;
import danmaku.DanmakuList;

import widget.DanmakuView2;

import collection.DanmakuCollection;

public class DanmakuTouchHandler {
    public DanmakuView2 danmakuView;
    public final GestureDetector gestureDetector;
    /**
     * Because this is a field initializer, the listener already exists when the constructor hands
     * it to the GestureDetector.
     */
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning false here when no listener is set makes the detector report the down
            // event as unhandled, so the rest of the gesture is not claimed.
            if (DanmakuTouchHandler.this.danmakuView == null || DanmakuTouchHandler.this.danmakuView.getOnDanmakuClickListener() == null) {
                return false;
            }
            DanmakuTouchHandler.this.offsetX = DanmakuTouchHandler.this.danmakuView.getXOff();
            DanmakuTouchHandler.this.offsetY = DanmakuTouchHandler.this.danmakuView.getYOff();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            // The offsets are read again here, so a long press uses the view's offsets at the
            // moment it fires.
            if (DanmakuTouchHandler.this.danmakuView.getOnDanmakuClickListener() == null) {
                return;
            }

            DanmakuTouchHandler.this.offsetX = DanmakuTouchHandler.this.danmakuView.getXOff();
            DanmakuTouchHandler.this.offsetY = DanmakuTouchHandler.this.danmakuView.getYOff();

            DanmakuList collectDanmakusAt = collectDanmakusAt(motionEvent.getX(), motionEvent.getY());
            if (collectDanmakusAt != null && !collectDanmakusAt.isEmpty()) {
                notifyDanmakuClick(collectDanmakusAt, true);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // A single tap uses the offsets stored by the most recent onDown.
            DanmakuList collectDanmakusAt = collectDanmakusAt(motionEvent.getX(), motionEvent.getY());
            boolean notifyDanmakuClick = (collectDanmakusAt == null || collectDanmakusAt.isEmpty()) ? false : notifyDanmakuClick(collectDanmakusAt, false);
            // If the danmaku listener consumed the tap, that result is returned; otherwise the
            // view-click result is returned, which is also false when there is no listener.
            return !notifyDanmakuClick ? notifyViewClick() : notifyDanmakuClick;
        }
    };
    /**
     * Half-width and half-height of the hit box, copied from the view on down and on long press.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Scratch rectangle that is reset for every danmaku, so no rectangle is allocated per hit
     * test.
     */
    public RectF visibleRect;

    public DanmakuTouchHandler(DanmakuView2 danmakuView2) {
        this.danmakuView = danmakuView2;
        this.visibleRect = new RectF();
        this.gestureDetector = new GestureDetector(((View) danmakuView2).getContext(), this.gestureListener);
    }

    /**
     * Each call builds a new handler; nothing is cached or reused.
     */
    public static synchronized DanmakuTouchHandler create(DanmakuView2 danmakuView2) {
        DanmakuTouchHandler danmakuTouchHandler;
        synchronized (DanmakuTouchHandler.class) {
            danmakuTouchHandler = new DanmakuTouchHandler(danmakuView2);
        }
        return danmakuTouchHandler;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    // Collects the visible danmakus whose bounds meet the touch point widened by the stored offsets.
    public final DanmakuList collectDanmakusAt(final float x, final float y) {
        // A fresh list is returned on every call; it is empty when nothing is visible or nothing
        // overlaps the box.
        final DanmakuList danmakuListCreate = new DanmakuCollection();
        this.visibleRect.setEmpty();
        DanmakuList currentVisibleDanmakus = this.danmakuView.getCurrentVisibleDanmakus();
        if (currentVisibleDanmakus != null && !currentVisibleDanmakus.isEmpty()) {
            currentVisibleDanmakus.forEach(new DanmakuList.DanmakuConsumer<BaseDanmaku>() {
                @Override
                public int consume(BaseDanmaku baseDanmaku) {
                    if (baseDanmaku != null) {
                        DanmakuTouchHandler.this.visibleRect.set(baseDanmaku.getLeft(), baseDanmaku.getTop(), baseDanmaku.getRight(), baseDanmaku.getBottom());
                        // intersect also shrinks visibleRect to the overlap, which causes no harm
                        // because set runs again for the next danmaku. For example, a touch at
                        // (100, 50) with offsets of 10 gives the box 90..110 by 40..60, so a
                        // danmaku spanning x 105..200 and y 30..45 is kept.
                        if (DanmakuTouchHandler.this.visibleRect.intersect(x - DanmakuTouchHandler.this.offsetX, y - DanmakuTouchHandler.this.offsetY, x + DanmakuTouchHandler.this.offsetX, y + DanmakuTouchHandler.this.offsetY)) {
                            danmakuListCreate.add(baseDanmaku);
                        }
                    }
                    return 0;
                }
            });
        }
        return danmakuListCreate;
    }

    /**
     * z set to true picks the long-click callback and false picks the click callback; without a
     * listener the method returns false.
     */
    public final boolean notifyDanmakuClick(DanmakuList danmakuList, boolean z) {
        DanmakuView2.DanmakuClickListener onDanmakuClickListener = this.danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener == null) {
            return false;
        }
        return z ? onDanmakuClickListener.onDanmakuLongClick(danmakuList) : onDanmakuClickListener.onDanmakuClick(danmakuList);
    }

    public final boolean notifyViewClick() {
        DanmakuView2.DanmakuClickListener onDanmakuClickListener = this.danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener == null) {
            return false;
        }
        // The view itself is passed to onViewClick, not any danmaku.
        return onDanmakuClickListener.onViewClick(this.danmakuView);
    }
}
