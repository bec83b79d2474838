package codec;

/**
 * Hidden-string helper of the work detail page. No working decoder: it hands back the text it is given.
 */
public final class ControlEncoder {

    public static String decryptControl(String encodedText) {
        return encodedText;
    }
}
