/*
 * Turns a vertical drag on a blank view into distances passed to an OnMoveListener. ACTION_DOWN
 * records the raw Y and takes the gesture. Each later ACTION_MOVE reports how far the finger is
 * from that start, and UP or CANCEL ends the drag.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import logging.Logger;
import app.text.TextCodec;

public class VideoMoveView extends View {

    private boolean canMove = false;
    private float lastY = 0;

    public VideoMoveView(Context context) {
        super(context);
    }

    public VideoMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoMoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastY is not updated on moves, so each delta is measured from the touch-down point, not
        // from the last move. Touching down at 500, then moving to 510 and 530, reports 10 and
        // then 30.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                lastY = 0;
                canMove = false;
                break;
            case MotionEvent.ACTION_DOWN:
                canMove = true;
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                lastY = event.getRawY();
                // Returning true on DOWN is what makes the view receive the MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_UP:
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                lastY = 0;
                canMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no DOWN before it is passed on to the base class.
                if (canMove) {
                    float delta = event.getRawY() - lastY;
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + delta);

                    // With no listener set, the move is still consumed.
                    if (changeListener != null)
                        changeListener.onMoveDelta(delta);

                    return true;
                }

                break;
            default:
        }

        return super.onTouchEvent(event);
    }

    private OnMoveListener changeListener;

    public void setChangeListener(OnMoveListener l) {
        changeListener = l;
    }

    public interface OnMoveListener {
        void onMoveDelta(float delta);
    }
}
