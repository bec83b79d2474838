/*
 * Checks NumberRange's progression and an open-ended range: values keep the numeric type of the
 * start bound, a null step counts by one, and a null start bound admits negative decimals.
 */
package com.mob.commons.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NumberRangeTest {

    /**
     * Drains the progression through hasNext and next, so whole sequences, element types included,
     * can be compared with equals.
     */
    private static List<Number> walk(Number start, Number end, Number step) {
        NumberRange.Progression progression = new NumberRange.Progression(start, end, step);
        List<Number> values = new ArrayList<>();
        while (progression.hasNext()) {
            values.add(progression.next());
        }
        return values;
    }

    @Test
    public void aProgressionWalksItsBoundsInTheirOwnType() {
        assertEquals(Arrays.<Number>asList(1L, 2L, 3L), walk(1L, 3L, null));
        assertEquals(Arrays.<Number>asList((short) 0, (short) 2, (short) 4), walk((short) 0, (short) 4, (short) 2));
        // An int start with a short step must still give Integers, because Integer 2 and Short 2
        // are not equal in the list comparison.
        assertEquals(Arrays.<Number>asList(0, 2, 4), walk(0, 4, (short) 2));
    }

    @Test
    public void anOpenStartTakesNegativeDecimals() {
        assertTrue(new NumberRange(null, 1.5d, null).contains(-2d));
    }
}
