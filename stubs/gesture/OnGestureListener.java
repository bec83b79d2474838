/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* A cover that takes the touch gestures made on the player (taps, drags, and the end of a gesture). */
package gesture;

import android.view.MotionEvent;

public interface OnGestureListener {
    void onSingleTapUp(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onDown(MotionEvent e);

    void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY);

    void onEndGesture();
}
