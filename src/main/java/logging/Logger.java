package logging;

import android.util.Log;

/**
 * The app's debug log: messages go to the Android log under their tag while DEBUG is on.
 */
public final class Logger {

    public static boolean DEBUG = true;

    private static String prefix = "";

    private Logger() {
    }

    /** Sets the prefix put before every tag. */
    public static void init(String tagPrefix, String unused) {
        prefix = tagPrefix == null ? "" : tagPrefix;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }
}
