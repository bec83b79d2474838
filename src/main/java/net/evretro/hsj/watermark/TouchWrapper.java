/*
 * Holds one TouchResult and a Matrix kept in step with it. Every change by touch, initFromParams
 * or reset rebuilds the matrix. onTouchEvent applies only the change since the last event,
 * measured from the stored finger position, distance and angle. The listener hears
 * onMatrixChanging on each move and onMatrixChanged when the gesture ends or is cancelled.
 * getTouchResult returns the live instance.
 */
package net.evretro.hsj.watermark;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Turns touches into the watermark's place: one finger moves it, two fingers scale it (within the
 * set bounds) and turn it. The matrix is scale, then rotation, then the move, as
 * WaterMarkPosSettingView draws it.
 */
public class TouchWrapper {

    public interface MatrixChangeListener {
        void onMatrixChanging();

        void onMatrixChanged();
    }

    public static class TouchResult {
        public float rotation;
        public float scale = 1;
        public float offsetX;
        public float offsetY;
    }

    private final TouchResult result = new TouchResult();
    private final Matrix matrix = new Matrix();
    /**
     * Only a pinch is clamped to these bounds; initFromParams and reset set the scale as given.
     */
    private float minScale = 0.05f;
    private float maxScale = 2.5f;
    private MatrixChangeListener listener;
    /**
     * Baselines from the previous event; each move applies only the difference from them.
     */
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMatrixChangeListener(MatrixChangeListener listener) {
        this.listener = listener;
    }

    public void initFromParams(WaterMarkParams params) {
        result.rotation = params.rotation;
        result.scale = params.scale;
        result.offsetX = params.offsetX;
        result.offsetY = params.offsetY;
        // Rebuilt so getMatrix matches the loaded values before any touch.
        updateMatrix();
    }

    public TouchResult getTouchResult() {
        return result;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger sets the pinch baseline; a third finger
                // leaves it unchanged.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    // Skipped when the fingers started at the same point, which would divide by
                    // zero. For example, scale 1 with the distance going from 100 to 150 becomes
                    // 1.5, capped at maxScale.
                    if (lastDistance > 0) {
                        result.scale = Math.max(minScale, Math.min(maxScale, result.scale * distance / lastDistance));
                    }
                    // Java's % keeps the sign, so adding 360 before a second % keeps the result in
                    // 0 to 360. For example, 350 + 20 becomes 10 and -15 becomes 345. This also
                    // absorbs the jump when angle crosses ±180.
                    result.rotation = ((result.rotation + angle - lastAngle) % 360 + 360) % 360;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // One finger moves the watermark by its movement since the last event.
                    result.offsetX += event.getX() - lastX;
                    result.offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                updateMatrix();
                if (listener != null) {
                    listener.onMatrixChanging();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the watermark from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // Sent once per gesture, at the end.
                    listener.onMatrixChanged();
                }
                break;
        }
        return true;
    }

    /** Back to no move, turn or scale. */
    public void reset() {
        result.rotation = 0;
        result.scale = 1;
        result.offsetX = 0;
        result.offsetY = 0;
        updateMatrix();
    }

    private void updateMatrix() {
        // Scale first, then rotate about the origin, then move, in that order.
        matrix.setScale(result.scale, result.scale);
        matrix.postRotate(result.rotation);
        matrix.postTranslate(result.offsetX, result.offsetY);
    }

    private static float distance(MotionEvent event) {
        // Uses only the first two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle of the line from pointer 0 to pointer 1, from -180 to 180 degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
