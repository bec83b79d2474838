/*
 * Intercepts touches before the children see them and routes them either to the imitate view, an
 * overlay image that follows the pen, or to normal dispatch, which reaches the canvas. A gesture
 * becomes an imitate action when it presses on the overlay image, or when a second finger lands on
 * it. From then on, moves, further finger presses and the ending up or cancel go to the imitate
 * view and are consumed. When the second finger starts it, the paint view is told through a queued
 * runnable to stop color picking and begin a two-point touch. mFixedImitateViewPos keeps the
 * overlay from being grabbed.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;
import net.evretro.hsj.view.paint.ImitateView;

public class PaintParentView extends FrameLayout {
    private ImitateView mImitateView; //模仿笔移动图片
    private PaintView mPaintView; //画布
    private boolean mImitateAction = false;
    private int idSecondEvtPt = -1;
    private boolean mFixedImitateViewPos = false;


    public PaintParentView(@NonNull Context context) {
        super(context);
    }

    public PaintParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PaintParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float touchX = ev.getX();
        final float touchY = ev.getY();
        final int pointerCount = ev.getPointerCount();
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && pointerCount == 2) {
            // Records the id, not the index, of the second finger: getAction() shifted by
            // ACTION_POINTER_INDEX_SHIFT gives the index of the finger that just went down, and
            // ids stay stable while indices shift as other fingers lift.
            idSecondEvtPt = ev.getPointerId(ev.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        }

        final float secondX;
        final float secondY;
        // findPointerIndex gives -1 once that finger is gone, and the second point then falls back
        // to (0, 0).
        final int idxSecondEvtPt = (pointerCount >= 2 && idSecondEvtPt != -1)
                ? ev.findPointerIndex(idSecondEvtPt) : -1;
        if (idxSecondEvtPt != -1) {
            try {
                secondX = ev.getX(idxSecondEvtPt);
                secondY = ev.getY(idxSecondEvtPt);
            } catch (IllegalArgumentException ex) {
                // If the event rejects the pointer index, the whole event is consumed without
                // reaching any view.
                return true;
            }
        } else {
            secondX = 0;
            secondY = 0;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 如果触摸位置在模仿笔区域，让模仿笔处理事件，否则交给画布处理
                if (mImitateView.isInImage(touchX, touchY)) {
                    //如果触摸位置在View的范围内，交给View处理
                    if (!mFixedImitateViewPos) {
                        mImitateView.onTouchEvent(ev);
                        mImitateAction = true;
                    }
                    // Consumed even when the position is fixed, so a press on a fixed image never
                    // reaches the canvas.
                    return true;
                }
                break;
            // Lifting any one finger ends the imitate action, so later moves of a remaining finger
            // go back to normal dispatch.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mImitateAction) {
                    mImitateView.onTouchEvent(ev);
                    mImitateAction = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mImitateAction) {
                    mImitateView.onTouchEvent(ev);
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mImitateAction && !mFixedImitateViewPos && mImitateView.isInImage(secondX, secondY)) {
                    // With no imitate action running, a second finger landing on the movable image
                    // makes the canvas stop color picking and start a two-point touch with both
                    // positions. The call is queued onto the paint view rather than made here.
                    mPaintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mPaintView.cancelGetColor();
                            mPaintView.touchBegin(pointerCount,
                                    touchX, touchY,
                                    secondX, secondY,
                                    0, true);
                        }
                    });
                    mImitateAction = true;
                }
                // This is also reached when the imitate action was already running, so an extra
                // finger during an overlay drag goes to the overlay as well.
                if (mImitateAction) {
                    mImitateView.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public ImitateView getmImitateView() {
        return mImitateView;
    }

    public PaintView getmPaintView() {
        return mPaintView;
    }

    public boolean ismFixedImitateViewPos() {
        return mFixedImitateViewPos;
    }

    public void setmFixedImitateViewPos(boolean mFixedImitateViewPos) {
        this.mFixedImitateViewPos = mFixedImitateViewPos;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up by id here, so touch dispatch depends on the inflated layout
        // supplying both ids.
        mImitateView = findViewById(R.id.image_view);
        mPaintView = findViewById(R.id.paint_view);
    }
}
