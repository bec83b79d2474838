/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* Another name the app gives the 1.x RefreshLayout. */
package o000O0O0;

public interface OooOo_2 extends com.scwang.smartrefresh.layout.OooO0OO.OooOo {
}
