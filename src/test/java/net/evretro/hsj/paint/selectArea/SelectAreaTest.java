/*
 * Exercises a selection region on a 100 by 100 canvas through touch gestures: each test sets the
 * canvas size and picks a work state (lasso, rectangle or oval). The drag helper then feeds
 * touchDown, touchMove and touchUp, and the result is read back with contains, getBounds, isEmpty
 * and buildMask. Add mode decides whether a gesture joins or cuts the region, while revert, offset
 * and clear act on the region already built.
 */
package net.evretro.hsj.paint.selectArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // DrawApplication is not in the build yet
public class SelectAreaTest {

    /**
     * Takes flat x,y pairs: the first pair is the press, each later pair is one move, and touchUp
     * closes the gesture.
     */
    private static void drag(SelectArea area, float... points) {
        area.touchDown(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            area.touchMove(points[i], points[i + 1]);
        }
        area.touchUp();
    }

    @Test
    public void aLassoSelectsItsInsideAndADeleteRectangleCutsAHoleThatRevertTurnsInsideOut() {
        SelectArea area = new SelectArea();
        area.setCanvasSize(100, 100);
        area.initWorkState(0, SelectArea.WorkState.NORMAL);
        area.initAddMode(true, 0);
        // The four corners trace the square (10,10)-(50,50), so (30,30) is inside, (5,5) is
        // outside, and the bounds are that square.
        drag(area, 10, 10, 50, 10, 50, 50, 10, 50);

        assertFalse(area.isEmpty());
        assertTrue(area.contains(30, 30));
        assertFalse(area.contains(5, 5));
        assertEquals(new Rect(10, 10, 50, 50), area.getBounds());

        // With add mode off, the 20..40 rectangle is cut out: (30,30) drops out, while (15,15), in
        // the ring between the two squares, stays.
        area.setAddMode(false);
        area.switchWorkState(SelectArea.WorkState.RECT);
        drag(area, 20, 20, 40, 40);
        assertFalse(area.contains(30, 30));
        assertTrue(area.contains(15, 15));

        // Revert inverts within the canvas: the hole and the outside become selected, the ring
        // does not, and the bounds grow to the whole canvas.
        area.revert();
        assertTrue(area.contains(30, 30));
        assertTrue(area.contains(5, 5));
        assertFalse(area.contains(15, 15));
        assertEquals(new Rect(0, 0, 100, 100), area.getBounds());

        // The mask is row-major, indexed y * width + x, holding opaque white where selected and 0
        // elsewhere.
        int[] mask = area.buildMask(100, 100);
        assertEquals(0xFFFFFFFF, mask[30 * 100 + 30]);
        assertEquals(0, mask[15 * 100 + 15]);
    }

    @Test
    public void dragsThatEncloseNothingLeaveTheSelectionAlone() {
        SelectArea area = new SelectArea();
        area.setCanvasSize(100, 100);
        area.switchWorkState(SelectArea.WorkState.NORMAL);
        // A two-point lasso and a zero-width rectangle enclose no area, and a cutting drag on an
        // empty region leaves it empty with empty bounds.
        drag(area, 10, 10, 20, 20);
        assertTrue(area.isEmpty());

        area.switchWorkState(SelectArea.WorkState.RECT);
        drag(area, 10, 10, 10, 60);
        assertTrue(area.isEmpty());

        area.setAddMode(false);
        drag(area, 10, 10, 60, 60);
        assertTrue(area.isEmpty());
        assertTrue(area.getBounds().isEmpty());
    }

    @Test
    public void anOvalKeepsToItsBoxAndMovesWithTheSelectedPixels() {
        SelectArea area = new SelectArea();
        area.setCanvasSize(100, 100);
        area.switchWorkState(SelectArea.WorkState.OVAL);
        // The box runs from (20,40) to (60,60); (21,41) lies inside the box but outside the
        // ellipse.
        drag(area, 20, 40, 60, 60);

        assertTrue(area.contains(40, 50));
        assertFalse(area.contains(21, 41));

        // Moving by (10,-10) shifts the bounds from (20,40)-(60,60) to (30,30)-(70,50).
        area.offset(10, -10);
        assertTrue(area.contains(50, 40));
        assertFalse(area.contains(40, 55));
        assertEquals(new Rect(30, 30, 70, 50), area.getBounds());

        area.clear();
        assertTrue(area.isEmpty());
    }
}
