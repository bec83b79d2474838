/* Replacement for MagicIndicator (net.lucode.hackware.magicindicator, with the obfuscated and other names the app uses): a tab strip over a ViewPager, a title row and a line under the selected title. */
/* The indicator (IPagerIndicator) under another name. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o;

public interface OooO0OO_2 extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
}
