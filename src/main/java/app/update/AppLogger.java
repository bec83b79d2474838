/*
 * Debug and error logging under the fixed tag UpdatePluginLog, formatting msg with args via
 * String.format; nothing is logged when DEBUG is false.
 */
package app.update;

import android.util.Log;

public final class AppLogger {
    //调试模式下的debug日志开关
    public static boolean DEBUG = true;

    public static void d(String msg, Object... args) {
        if (DEBUG) {
            Log.d("UpdatePluginLog", String.format(msg, args));
        }
    }

    public static void e(Throwable tr, String msg, Object... args) {
        if (DEBUG) {
            Log.e("UpdatePluginLog", String.format(msg, args), tr);
        }
    }
}
