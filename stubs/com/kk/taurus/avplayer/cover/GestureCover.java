/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The gesture cover of the course player: a sideways drag over the video seeks, the full width spanning the whole
   duration. While dragging it shows the target to the other covers (extra event -201: int_arg1 position, int_arg2
   duration); when the finger lifts it asks the player to seek there. It knows the position from the player's progress. */
package com.kk.taurus.avplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import cover.BaseCover;
import gesture.OnGestureListener;
import pool.BundlePool;

public class GestureCover extends BaseCover implements OnGestureListener {
    private int position;
    private int duration;
    private int seekTarget = -1;

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    public void onPlayProgress(int currentPosition, int duration, int bufferPercentage) {
        position = currentPosition;
        this.duration = duration;
    }

    @Override
    public void onDown(MotionEvent e) {
        seekTarget = -1;
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        int width = getView().getWidth();
        if (firstEvent == null || duration <= 0 || width <= 0) {
            return;
        }
        float deltaX = currentEvent.getX() - firstEvent.getX();
        // A drag that starts more up or down than sideways is not a seek.
        if (seekTarget < 0 && Math.abs(deltaX) < Math.abs(currentEvent.getY() - firstEvent.getY())) {
            return;
        }
        seekTarget = Math.max(0, Math.min(duration, position + (int) (deltaX / width * duration)));
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_arg1", seekTarget);
        bundle.putInt("int_arg2", duration);
        sendExtraEvent(-201, bundle);
    }

    @Override
    public void onEndGesture() {
        if (seekTarget >= 0) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekTarget);
            requestSeek(bundle);
            seekTarget = -1;
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
    }
}
