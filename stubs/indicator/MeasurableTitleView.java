/* Replacement for MagicIndicator (net.lucode.hackware.magicindicator, with the obfuscated and other names the app uses): a tab strip over a ViewPager, a title row and a line under the selected title. */
/* The measurable title view under another name. */
package indicator;

public interface MeasurableTitleView extends o00o0o00.OooO_2 {
}
