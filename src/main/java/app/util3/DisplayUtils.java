/*
 * Stateless helpers that convert between dp, sp and pixels using the system display metrics, and
 * read an activity display's full physical size.
 */
package app.util3;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to nearest: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28 instead of 27.
        return (int) ((dp * density) + 0.5f);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes status and navigation bar areas, so this can exceed the app's
        // usable window height.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((px / density) + 0.5f);
    }

    public static int spToPx(float sp) {
        // scaledDensity includes the user's font scale, so sp results follow the system text size
        // while the dp helpers do not.
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) ((sp * scaledDensity) + 0.5f);
    }

    public static int pxToSp(float px) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) ((px / scaledDensity) + 0.5f);
    }
}
