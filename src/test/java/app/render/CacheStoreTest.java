/*
 * Checks how CacheStore maps between canvas and view coordinates after setSurfaceSize and
 * setViewState. Also checks how it turns bottom-up GL pixel rows into top-down ARGB.
 */
package app.render;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // DrawApplication is not in the build yet
public class CacheStoreTest {

    @Test
    public void aTouchOnTheViewFindsTheCanvasPointThatIsShownThere() {
        CacheStore store = new CacheStore();
        store.setSurfaceSize(1080, 1920);
        store.setViewState(2000, 3000, 0.5f, 30f, 40f, 60f);

        float[] view = store.toViewPoint(700, 900);
        // A point mapped to the view and back must return within 0.01.
        float[] canvas = store.toCanvasPoint(view[0], view[1]);
        assertEquals(700f, canvas[0], 1e-2f);
        assertEquals(900f, canvas[1], 1e-2f);

        store.setViewState(2000, 3000, 2f, 0f, 10f, 20f);
        float[] corner = store.toViewPoint(100, 50);
        // The expected 210 and 120 equal 100×2+10 and 50×2+20: the scale of 2 times the canvas
        // point, plus the last two arguments of setViewState.
        assertEquals(210f, corner[0], 1e-3f);
        assertEquals(120f, corner[1], 1e-3f);
    }

    @Test
    public void pixelsReadBottomUpComeOutTopDownAsArgb() {
        int[] glRows = {0xFF0000FF, 0xFF00FF00};
        // Row 0 from GL is the bottom of this 1×2 image, so the rows swap. With the last argument
        // true, 0xFF0000FF comes out as 0xFFFF0000, its red and blue bytes exchanged.
        int[] out = CacheStore.flipPixels(glRows, 1, 2, true);
        assertEquals(0xFF00FF00, out[0]);
        assertEquals(0xFFFF0000, out[1]);
    }
}
