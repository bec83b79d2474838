/*
 * Wraps the platform's debug, error and warning log calls behind one static switch, so nothing is
 * logged unless enabled is set to true.
 */
package app.player2;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
