package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /** Counts of ten thousand and more are shown in units of ten thousand, cut (not rounded) to one decimal. */
    @Test
    public void largeCountsAreShownInTenThousandsCutToOneDecimal() {
        assertEquals("9999", DeviceUtils.formatCount(9999));
        assertEquals("0", DeviceUtils.formatCount(-3));
        assertEquals("1", DeviceUtils.formatCount(10000));
        assertEquals("1.9", DeviceUtils.formatCount(19999));
        assertEquals("12345.6", DeviceUtils.formatCount(123456789));
    }
}
