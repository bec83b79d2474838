package app.text;

/**
 * Access to the strings hidden at build time. No working decoder is written here: each member hands
 * back the text it is given.
 */
public final class StringResources {

    private StringResources() {
    }

    public static String decode(String encoded) {
        return encoded;
    }

    public static String getTextDecoded(String encoded) {
        return encoded;
    }

    public static String decryptText(String encoded) {
        return encoded;
    }

    /** The same codec as {@link app.text.TextCodec}, for callers that name it through this class. */
    public static final class TextCodec {

        private TextCodec() {
        }

        public static String decryptText(String encodedText) {
            return app.text.TextCodec.decryptText(encodedText);
        }
    }
}
