/*
 * Exposes one decoded label constant; init does nothing when called.
 */
package app.render;

import app.text.TextCodec;

public class CacheConstants {
    public static final String defaultLabel = TextCodec.decode("");

    public static void init() {
    }
}
