/*
 * Checks PointInPolygon.containsPoint against an L-shaped lasso and then, after setPoints, against
 * a triangle, so a point counts only when it lies inside the outline given last.
 */
package net.evretro.hsj.view.paint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointInPolygonTest {

    @Test
    public void lassoContainsInsidePointsOnly() {
        // an L-shaped lasso: the notch at the top right is outside
        PointInPolygon lasso = new PointInPolygon(Arrays.asList(
                new PointF(0, 0), new PointF(4, 0), new PointF(4, 2),
                new PointF(2, 2), new PointF(2, 4), new PointF(0, 4)));
        assertTrue(lasso.containsPoint(1, 1));
        assertTrue(lasso.containsPoint(1, 3));
        // (3, 3) falls in the 2..4 by 2..4 square cut out of the 4x4 box, so it is outside
        // although it is inside the bounding box.
        assertFalse(lasso.containsPoint(3, 3));
        assertFalse(lasso.containsPoint(5, 1));

        lasso.setPoints(Arrays.asList(new PointF(10, 10), new PointF(12, 10), new PointF(11, 12)));
        assertTrue(lasso.containsPoint(11, 11));
        assertFalse(lasso.containsPoint(1, 1));
    }
}
