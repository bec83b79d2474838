package app.text;

/**
 * Decoder of the strings hidden at build time. No working decoder is written here: it hands back
 * the text it is given.
 */
public final class OooO00o_2 {

    private OooO00o_2() {
    }

    public static String OooO00o(String encoded) {
        return encoded;
    }
}
