/*
 * Holds process-wide values in static fields only, so any code that loads the class shares one
 * copy. The final strings are each produced once, during class initialization, by
 * StringResources.TextCodec.decryptText. The remaining fields are mutable: boolean flags, a
 * counter, a long, two HTTP status numbers and a ShareCardModel reference. Any caller can read or
 * overwrite these at any time, and the class keeps no rule about which code writes them or in what
 * order.
 */
package app;

import net.evretro.hsj.model.ShareCardModel;

import app.text.StringResources;

public class AppConstants {
    /**
     * These run in declaration order when the class is first touched. They are final, so nothing
     * can reassign them later.
     */
    public static final String encodedString01 = StringResources.TextCodec.decryptText("");
    public static final String encodedString02 = StringResources.TextCodec.decryptText("");
    public static final String encodedString03 = StringResources.TextCodec.decryptText("");
    public static final String encodedString04 = StringResources.TextCodec.decryptText("");
    public static final String encodedString05 = StringResources.TextCodec.decryptText("");
    public static final String encodedString06 = StringResources.TextCodec.decryptText("");
    public static final String encodedString07 = StringResources.TextCodec.decryptText("");
    public static final String encodedString08 = StringResources.TextCodec.decryptText("");
    public static final String encodedString09 = StringResources.TextCodec.decryptText("");
    public static final String encodedString10 = StringResources.TextCodec.decryptText("");
    public static final String encodedString11 = StringResources.TextCodec.decryptText("");
    public static final String encodedString12 = StringResources.TextCodec.decryptText("");
    public static final String encodedString13 = StringResources.TextCodec.decryptText("");

    public static final String encodedString14 = StringResources.TextCodec.decryptText("");
    public static final String encodedString15 = StringResources.TextCodec.decryptText("");
    public static final String encodedString16 = StringResources.TextCodec.decryptText("");
    public static final String encodedString17 = StringResources.TextCodec.decryptText("");
    public static final String encodedString18 = StringResources.TextCodec.decryptText("");
    public static final String encodedString19 = StringResources.TextCodec.decryptText("");

    /**
     * Starts at 0 and is non-final, so its value depends on whatever code last wrote it.
     */
    public static int counter = 0;

    public static boolean flag01 = false;

    public static long longValue = 0;

    public static boolean flag02 = false;

    public static boolean flag03 = true;

    /**
     * No initializer, so it is null until some caller assigns it. Readers must handle null.
     */
    public static ShareCardModel shareCard;

    public static boolean flag04 = true;

    /**
     * The HTTP status code for Forbidden. It is not final, so a reassignment would change what
     * every comparison against it sees.
     */
    public static int httpForbidden = 403;

    /**
     * The HTTP status code for Not Found. Like httpForbidden, it is mutable.
     */
    public static int httpNotFound = 404;

    public static boolean flag05 = false;

    /** Masks images and draws empty views as in the night theme whatever the theme is. */
    public static boolean forceShowMask = false;

    public static boolean showImageMask = false;

    public static boolean forceNightMode = false;

}
