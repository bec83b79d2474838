package text;

/**
 * Stands where the code hides its own text: no decoder, it hands back what it is given.
 */
public class TextHelper {

    public static String convert(String text) {
        return text;
    }
}
