/*
 * Checks that formatDuration keeps hours past 24: 90005000 ms is 25 hours and 5 seconds, shown as
 * 25:00:05.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void durationsOfAnHourOrMoreKeepAllTheirHours() {
        assertEquals("01:00:00", DateUtils.formatDuration(3600000L));
        assertEquals("25:00:05", DateUtils.formatDuration(90005000L));
    }
}
