package density;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpBecomesPixelsByTheDisplayDensityRounded() {
        assertEquals(20, DensityUtil.dpToPx(10));
        assertEquals(20, DensityUtil.dp2px(10));
        assertEquals(3, DensityUtil.dpToPx(1.3f));
        assertEquals(15, DensityUtil.pxToDp(30));
        float r = DensityUtil.dpToPx(3);
        assertArrayEquals(new float[]{r, r, r, r, r, r, r, r}, DensityUtil.cornerRadii(3), 0f);
    }

    @Test
    @Config(qualifiers = "mdpi")
    public void atBaseDensityDpArePixels() {
        assertEquals(10, DensityUtil.dpToPx(10));
        assertEquals(10, DensityUtil.pxToDp(10));
    }
}
