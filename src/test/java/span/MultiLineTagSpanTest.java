/*
 * Checks that splitLines cuts a long string in a narrow tag into ranges that together cover it
 * from 0 to its length with no gap or overlap.
 */
package span;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Native graphics mode makes measureText return real widths, which the tag width below and
 * splitLines both rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiLineTagSpanTest {

    @Test
    public void aNarrowTagSplitsItsTextIntoLinesThatFollowEachOther() {
        String text = "abcdefghijklmnopqrstuvwxyz";
        Paint paint = new Paint();
        paint.setTextSize(20f);
        // Room for about three characters a line.
        MultiLineTagSpan span = new MultiLineTagSpan(32 + (int) paint.measureText("abc"), 0, 0, text);

        List<Pair<Integer, Integer>> lines = span.splitLines(text, 0, text.length(), paint);

        // end carries where the previous range stopped, so each range must begin there.
        int end = 0;
        for (Pair<Integer, Integer> line : lines) {
            assertEquals(end, (int) line.first);
            end = line.second;
        }
        assertEquals(text.length(), end);
    }
}
