/*
 * Holds two mutable static counters that start at zero and three decoded string constants. Nothing
 * in this class changes the counters.
 */
package app.util4;

import app.text.TextCodec;

public class AppConstants {
    public static int retryCount = 0;
    public static int failCount = 0;

    public static final String encodedValue1 = TextCodec.decryptText("");
    public static final String encodedValue2 = TextCodec.decryptText("");

    public static final String encodedValue3 = TextCodec.decryptText("");

}
