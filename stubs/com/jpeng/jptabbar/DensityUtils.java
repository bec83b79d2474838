/* Replacement for JPTabBar (com.jpeng.jptabbar): the members the app uses, a bottom tab bar row and its dp helper. */
package com.jpeng.jptabbar;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
