/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x default footer creator. */
package com.scwang.smartrefresh.layout.OooO0OO;

import android.content.Context;

public interface OooO00o_2 {
    OooOOO0 OooO00o(Context context, OooOo layout);
}
