/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x RefreshLayout: it is every other name the app gives the refresh layout, so it passes as any of them. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;

public interface RefreshLayout extends OooOo, com.scwang.smartrefresh.layout.OooO00o.OooOo, o000O0O0.OooOo_2,
        refresh.RefreshContainer, refreshkit.RefreshContainer, refreshlayout.RefreshContainer {
}
