package net.evretro.hsj;

/**
 * Decoder of the strings hidden at build time. No working decoder is written here: it hands back
 * the text it is given.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
