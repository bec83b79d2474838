/*
 * Lays out a ClearEditText at 400 by 80 pixels inside a plain activity, then taps it with
 * synthetic down and up events at chosen x positions. It checks when the right compound drawable
 * (slot 2) appears and what a tap on it does.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {
    private ClearEditText editText;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new ClearEditText(activity);
        activity.setContentView(editText);
        // Measuring and laying out by hand gives the view a real width, which the tap at its right
        // edge depends on.
        editText.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        editText.layout(0, 0, 400, 80);
    }

    private boolean tap(float x) {
        long now = SystemClock.uptimeMillis();
        // Both events use y 40, the middle of the 80-pixel height, and only the up event's result
        // is returned.
        editText.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40, 0));
        return editText.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 40, 0));
    }

    @Test
    public void theClearMarkShowsWithTextAndFocusAndATapOnItEmptiesTheField() {
        editText.setText("pencil");
        // Text alone leaves slot 2 empty; the mark appears only once the field also has focus.
        assertNull(editText.getCompoundDrawables()[2]);

        editText.requestFocus();
        assertNotNull(editText.getCompoundDrawables()[2]);

        tap(100);
        assertEquals("pencil", editText.getText().toString());

        // Because the total right padding includes the drawable, 400 minus it plus 1 lands just
        // inside the mark, so the tap empties the field and the mark goes with the text.
        tap(400 - editText.getTotalPaddingRight() + 1);
        assertEquals("", editText.getText().toString());
        assertNull(editText.getCompoundDrawables()[2]);
    }
}
