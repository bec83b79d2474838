package app;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.StringTable;

/**
 * Web pages and marks the app links to, in the style of {@link StringTable}: every URL starts at
 * the server origin; the path after it stays a hidden string.
 */
public final class StringConstants {

    public static final String SHARE_URL = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String SHARE_IMAGE_URL = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String VERIFY_LINK = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String encyclopediaUrl = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String workLinkFormat = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String userPageUrl = StringTable.USER_PAGE_URL;
    /** The pages the policy dialog links to. */
    public static final String text305 = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String text306 = StringTable.BASE_URL + StringDecrypter.decrypt("");
    public static final String text307 = StringTable.BASE_URL + StringDecrypter.decrypt("");
    /** The mark a web page's text carries when it is the app's own. */
    public static final String text301 = StringDecrypter.decrypt("");

    private StringConstants() {
    }

    /** The start of a product page's URL; the product id follows. */
    public static String loadPrefix() {
        return StringTable.productUrlPrefix;
    }
}
