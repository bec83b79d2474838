/*
 * Feeds RotateCircleView hand-built touch events and collects every angle its listener reports, so
 * the test can check both which events report and what they report.
 */
package net.evretro.hsj.view.paint;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;

/** The motion blur angle dial: a tap gives the angle the finger points at, a drag turns it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RotateCircleViewTest {

    /**
     * Builds a one-pointer event stamped now and hands it straight to onTouchEvent, with no window
     * or layout involved, then recycles it back to the event pool.
     */
    private static void touch(RotateCircleView dial, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        dial.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapAboveTheCentreIs90DegreesAndADragOntoTheCentreKeepsTheAngle() {
        // setup() takes the activity through its lifecycle so the dial gets a live context.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RotateCircleView dial = new RotateCircleView(activity);
        dial.initSize(200, 200); // centre (100, 100)
        final List<Float> angles = new ArrayList<>();
        dial.setAngleValueChangeListener(new RotateCircleView.AngleValueChangeListener() {
            public void onAngleChanged(float angle) {
                angles.add(angle);
            }
        });

        touch(dial, MotionEvent.ACTION_DOWN, 100, 20); // straight up
        touch(dial, MotionEvent.ACTION_UP, 100, 20);

        touch(dial, MotionEvent.ACTION_DOWN, 20, 100); // left: 0 degrees
        touch(dial, MotionEvent.ACTION_MOVE, 100, 100); // onto the centre, which turns nothing
        touch(dial, MotionEvent.ACTION_UP, 100, 100);

        // Two reports, one per ACTION_DOWN: the 80 px upward offset gives 90 and the 80 px
        // leftward one gives 0, while neither ACTION_UP nor the move onto the centre adds a third.
        assertEquals(2, angles.size());
        assertEquals(90f, angles.get(0), 0.01f);
        assertEquals(0f, angles.get(1), 0.01f);
    }
}
