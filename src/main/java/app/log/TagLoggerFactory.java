/*
 * Creates a new TagLogger for the given tag on every call.
 */
package app.log;

public class TagLoggerFactory {
    public static TagLogger create(String tag) {
        return new TagLogger(tag);
    }
}
