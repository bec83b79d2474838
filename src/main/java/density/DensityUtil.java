package density;

import java.util.Arrays;

import app.util3.DisplayUtils;

/**
 * dp to pixel conversions by the display's density (the same conversions as {@link DisplayUtils}).
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return DisplayUtils.pxToDp(px);
    }

    /** The eight corner radii of a round rect whose corners all have the radius {@code dp}. */
    public static float[] cornerRadii(float dp) {
        float[] radii = new float[8];
        Arrays.fill(radii, dpToPx(dp));
        return radii;
    }
}
