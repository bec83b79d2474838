package net.evretro.hsj;

/**
 * Look-up of the strings hidden at build time. No working decoder is written here: it hands back
 * the text it is given.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String lookup(String encoded) {
        return encoded;
    }
}
