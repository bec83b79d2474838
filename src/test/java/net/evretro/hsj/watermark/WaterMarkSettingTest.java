/*
 * Exercises watermark placement in two ways: WaterMarkPosSettingView's quick positions, checked by
 * the offsets they write into its WaterMarkParams, and TouchWrapper's one-finger drag and
 * two-finger pinch, checked through getTouchResult.
 */
package net.evretro.hsj.watermark;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.evretro.hsj.enums.WaterMarkLocation;

/** Placing a watermark: the quick positions and the dragged and pinched place. */
@RunWith(RobolectricTestRunner.class)
public class WaterMarkSettingTest {

    @Test
    public void quickPositionsPutTheWatermarkInsideThePictureByAMargin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterMarkPosSettingView view = new WaterMarkPosSettingView(activity);
        // A 100x50 watermark in a 400x300 picture: at scale 1 its longer side is 300 / 5 = 60.
        view.setWaterMarkImg("http://localhost/mark.png", 100, 50, 400, 300);

        view.fastSettingPos(WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_RIGHT, 400, 300);
        WaterMarkParams params = view.getWaterMarkParams();
        // At scale 1 the mark is 60x30, so bottom-right leaves a 9 px margin: x = 400 - 60 - 9 =
        // 331 and y = 300 - 30 - 9 = 261.
        assertEquals(400 - 60 - 9, params.offsetX, 0.01f);
        assertEquals(300 - 30 - 9, params.offsetY, 0.01f);
        assertEquals(WaterMarkLocation.BOTTOM_RIGHT, params.location);

        // params is the object fetched before, so these reads pass only if fastSettingPos updates
        // that same object.
        view.fastSettingPos(WaterMarkPosSettingView.FAST_SETTING_POS.IMG_CENTER, 400, 300);
        // Centred: (400 - 60) / 2 = 170 and (300 - 30) / 2 = 135.
        assertEquals(170, params.offsetX, 0.01f);
        assertEquals(135, params.offsetY, 0.01f);
        // drawX holds offsetX cut to a whole pixel.
        assertEquals((int) params.offsetX, params.drawX);
    }

    @Test
    public void draggingMovesAndPinchingStopsAtTheLargestScale() {
        TouchWrapper touch = new TouchWrapper();
        touch.setMaxScale(2.5f);
        WaterMarkParams params = new WaterMarkParams();
        params.offsetX = 10;
        params.offsetY = 20;
        touch.initFromParams(params);

        touch.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 90, 0));
        touch.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 90, 0));
        // The finger moved by (+30, -10), so the start offset (10, 20) becomes (40, 10).
        assertEquals(40, touch.getTouchResult().offsetX, 0.01f);
        assertEquals(10, touch.getTouchResult().offsetY, 0.01f);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords near0 = coords(100, 100);
        MotionEvent.PointerCoords near1 = coords(110, 100);
        MotionEvent.PointerCoords far1 = coords(200, 100);
        // The second pointer (id 1, with index 1 packed into the action) goes down 10 px from the
        // first; the next move spreads the two 100 px apart, tenfold, so the scale runs into the
        // 2.5 cap.
        touch.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, new MotionEvent.PointerCoords[]{near0, near1}, 0, 0, 1, 1, 0, 0, 0, 0));
        touch.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE,
                2, ids, new MotionEvent.PointerCoords[]{near0, far1}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2.5f, touch.getTouchResult().scale, 0.001f);
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }
}
