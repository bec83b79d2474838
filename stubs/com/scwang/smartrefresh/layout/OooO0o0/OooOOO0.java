/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x dp/px helper under a second obfuscated name: OooO0O0 is dp to px (the kernel's SmartUtil). */
package com.scwang.smartrefresh.layout.OooO0o0;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class OooOOO0 {
    public static int OooO0O0(float dp) {
        return SmartUtil.dp2px(dp);
    }
}
