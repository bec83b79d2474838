/*
 * Checks the handle-based curve: create a handle, build it from control points, read mapped values
 * with getValue, then dispose it; a handle never built, or one disposed, gives the input back
 * unchanged.
 */
package net.evretro.paintlib.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CurveAdjustmentTest {

    @Test
    public void theCurvePassesThroughItsPointsInAnyOrderAndIsFlatBeyondTheEnds() {
        CurveAdjustment curve = new CurveAdjustment();
        long handle = curve.create();
        // Points pair by index, (255, 255), (0, 0) and (128, 200), and are given unsorted.
        curve.build(handle, new float[]{255, 0, 128}, new float[]{255, 0, 200}, 3, 0, 0);

        assertEquals(0f, curve.getValue(handle, 0), 1e-3f);
        assertEquals(200f, curve.getValue(handle, 128), 1e-3f);
        assertEquals(255f, curve.getValue(handle, 255), 1e-3f);
        assertEquals(0f, curve.getValue(handle, -20), 1e-3f);
        assertEquals(255f, curve.getValue(handle, 300), 1e-3f);
        float between = curve.getValue(handle, 64);
        // Halfway to the middle point the curve lies above the identity line yet below that
        // point's 200.
        assertTrue(between > 64 && between < 200);
        curve.dispose(handle);
    }

    @Test
    public void twoPointsGiveAStraightLineAndAnUnbuiltCurveChangesNothing() {
        CurveAdjustment curve = new CurveAdjustment();
        long line = curve.create();
        curve.build(line, new float[]{0, 100}, new float[]{50, 150}, 2, 0, 0);
        assertEquals(100f, curve.getValue(line, 50), 1e-3f);

        long empty = curve.create();
        assertEquals(42f, curve.getValue(empty, 42), 0f);
        curve.dispose(line);
        assertEquals(7f, curve.getValue(line, 7), 0f);
    }
}
