package decrypt;

/**
 * Decrypter of the strings hidden at build time. No working decoder is written here: it hands back
 * the text it is given.
 */
public final class DecryptTextUtil {

    private DecryptTextUtil() {
    }

    public static String decryptText(String encoded) {
        return encoded;
    }
}
