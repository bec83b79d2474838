/* Replacement for MagicIndicator (net.lucode.hackware.magicindicator, with the obfuscated and other names the app uses): a tab strip over a ViewPager, a title row and a line under the selected title. */
/* UI helper: OooO00o is dp to px. */
package net.lucode.hackware.magicindicator.OooOO0O;

import android.content.Context;

public class OooO0O0_2 {
    public static int OooO00o(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
