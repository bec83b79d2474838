/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* The 1.x RefreshFooter: a kernel RefreshFooter. */
package com.scwang.smartrefresh.layout.OooO0OO;

public interface OooOOO0 extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
