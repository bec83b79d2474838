package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

/**
 * How many layers a new canvas may hold (the number the size dialog, the resize screen and room creation show and
 * check). A ten-level (room) canvas counts against a fixed 73,728,000 pixels, at most 80. The ordinary canvas counts
 * against a share of the device memory, read from a system service whose name is a hidden string, so it is not
 * tested here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CanvasRateViewTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTenLevelCanvasCountsAgainstAFixedPixelBudget() {
        assertEquals(73, CanvasRateView.computeRate(context, 1000, 1000, true));
        assertEquals(80, CanvasRateView.computeRate(context, 100, 100, true));
    }

    @Test
    public void anEmptySizeHoldsNoLayer() {
        assertEquals(0, CanvasRateView.computeRate(context, 0, 500, true));
        assertEquals(0, CanvasRateView.calcRate(context, 500, 0));
    }
}
