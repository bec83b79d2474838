/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x dp/px helper under its obfuscated name: OooO0O0 is dp to px, OooO0OO px to dp (the kernel's SmartUtil). */
package com.scwang.smartrefresh.layout.OooO0oO;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class o00oO0o {
    public static int OooO0O0(float dp) {
        return SmartUtil.dp2px(dp);
    }

    public static float OooO0OO(int px) {
        return SmartUtil.px2dp(px);
    }
}
