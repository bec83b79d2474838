/*
 * Checks that GradientMapLut.interpolateColor blends linearly between two stops placed only 0.04
 * apart, one black and one white.
 */
package filter.edit.steps;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.evretro.paintlib.model.gradientMap.GradientMapModel;

@RunWith(RobolectricTestRunner.class)
public class GradientMapLutTest {

    @Test
    public void closeStopsBlendEvenlyBetweenThem() {
        GradientMapModel gradient = new GradientMapModel();
        gradient.setPositions(new ArrayList<>(Arrays.asList(0f, 0.5f, 0.54f)));
        gradient.setColors(new ArrayList<>(Arrays.asList(Color.BLACK, Color.BLACK, Color.WHITE)));

        // halfway between the stops 0.5 and 0.54 lies halfway between black and white
        int color = GradientMapLut.interpolateColor(gradient, 0.52f);
        // (0.52 - 0.5) / (0.54 - 0.5) = 0.5, and half of 255 is 127.5, so 127 with a delta of 1
        // accepts either 127 or 128.
        assertEquals(127, Color.red(color), 1);
        assertEquals(127, Color.blue(color), 1);
    }
}
