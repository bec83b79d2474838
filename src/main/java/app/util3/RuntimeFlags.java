package app.util3;

import android.content.SharedPreferences;

/**
 * Switches read once at start-up from the app's preferences; false until then, and while unset.
 */
public final class RuntimeFlags {

    public static boolean isFlagged;
    public static boolean isFlaggedByCheck;

    private RuntimeFlags() {
    }

    public static void init() {
        SharedPreferences prefs = AppPreferences.getPreferences();
        isFlagged = prefs.getBoolean("runtime_flagged", false);
        isFlaggedByCheck = prefs.getBoolean("runtime_flagged_by_check", false);
    }
}
