/* Replacement for MagicIndicator (net.lucode.hackware.magicindicator, with the obfuscated and other names the app uses): a tab strip over a ViewPager, a title row and a line under the selected title. */
/* The indicator (IPagerIndicator) under another name. */
package navigator;

public interface AlbumDialogCallbacks extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
}
