/*
 * A static logging front end over android.util.Log: each debug, warn or error call prefixes the
 * tag, checks the shared level, formats and writes the message, then hands any Throwable to the
 * error callback. Writing happens only while target is null and level is at or below that call's
 * Android priority. The static block sets level to 10, so nothing is written until setLevel lowers
 * it.
 */
package com.webank.simple.wbanalytics;

public class WaLogger {
    /**
     * Output is suppressed whenever this is non-null.
     */
    private static LogTarget target;

    /**
     * The static block runs after the field initializers and overwrites this ERROR default, so the
     * effective starting value is 10.
     */
    private static int level = android.util.Log.ERROR;
    private static ErrorCallback errorHandler = new ErrorCallback() {
        private static int unmaskInt(int storedValue) {
            int[] bytes = new int[4];
            bytes[3] = (storedValue >> 24) & 0xFF;
            bytes[2] = (storedValue >> 16) & 0xFF;
            bytes[1] = (storedValue >> 8) & 0xFF;
            bytes[0] = storedValue & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x72ed8290;
            }
            return bytes[0] & 0xFF
                    | (bytes[1] & 0xFF) << 8
                    | (bytes[2] & 0xFF) << 16
                    | (bytes[3] & 0xFF) << 24;
        }

        @Override
        public final void onLogError(boolean byStyle, Throwable e) {
            // Prints only when byStyle is false, and debug, warn and error all pass true through
            // notifyHandler.
            if (e != null && !byStyle) e.printStackTrace();
        }
    };

    static {
        initDefaultLevel();
    }

    public static void warn(String tag, String format, Object... args) {
        // Delegates with a null Throwable, so notifyHandler skips the callback.
        warn(tag, null, format, args);
    }

    // A level above every android.util.Log priority, so nothing is logged by default
    public static void initDefaultLevel() {
        level = 10;
    }

    public static void debug(String tag, String format, Object... args) {
        debug(tag, null, format, args);
    }

    public static void debug(String tag, Throwable e, String format, Object... args) {
        tag = buildTag(tag);
        // Log.DEBUG is 3, the lowest of the three gates, so debug needs the most permissive level.
        if (target == null && level <= android.util.Log.DEBUG) {
            // Formatting runs only when args are given, so a message with a literal percent sign
            // and no args is logged unchanged instead of throwing.
            String nFormat = args.length > 0 ? String.format(format, args) : format;
            android.util.Log.d(tag, nFormat, e);
            notifyHandler(true, e);
        }
    }

    public static void error(String tag, String format, Object... args) {
        error(tag, null, format, args);
    }

    /**
     * A null tag yields "WALogger"; otherwise the prefix is added, so "ReportWBAEvents" becomes
     * "WALogger-ReportWBAEvents".
     */
    private static String buildTag(String tag) {
        if (tag == null) return "WALogger";

        return "WALogger-" + tag;
    }

    public static void error(String tag, Throwable e, String format, Object... args) {
        tag = buildTag(tag);
        // For example, with level set to 6 (Log.ERROR), error calls pass this check while debug
        // (3) and warn (5) calls fail theirs.
        if (target == null && level <= android.util.Log.ERROR) {
            String nFormat = args.length > 0 ? String.format(format, args) : format;
            android.util.Log.e(tag, nFormat, e);
            notifyHandler(true, e);
        }

    }

    private static void notifyHandler(boolean byStyle, Throwable e) {
        // The callback runs only when a Throwable was given, and only after the message has been
        // written.
        if (errorHandler != null && e != null) errorHandler.onLogError(byStyle, e);
    }

    /**
     * Takes an android.util.Log priority; any value above 6 turns off all three methods, as the
     * default of 10 does.
     */
    public static void setLevel(int level) {
        WaLogger.level = level;
    }

    public static void warn(String tag, Throwable e, String format, Object... args) {
        tag = buildTag(tag);
        if (target == null && level <= android.util.Log.WARN) {
            String nFormat = args.length > 0 ? String.format(format, args) : format;
            android.util.Log.w(tag, nFormat, e);
            notifyHandler(true, e);
        }

    }

    /**
     * Splits the int into four bytes, XORs each with the constant's low byte and repacks them in
     * the same order.
     */
    private static int unmaskInt(int storedValue) {
        int[] bytes = new int[4];
        bytes[3] = (storedValue >> 24) & 0xFF;
        bytes[2] = (storedValue >> 16) & 0xFF;
        bytes[1] = (storedValue >> 8) & 0xFF;
        bytes[0] = storedValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x77693100;
        }
        return bytes[0] & 0xFF
                | (bytes[1] & 0xFF) << 8
                | (bytes[2] & 0xFF) << 16
                | (bytes[3] & 0xFF) << 24;
    }

    /**
     * Called after a message is written, with the attached Throwable and a boolean flag.
     */
    public interface ErrorCallback {
        private static int unmaskInt(int storedValue) {
            int[] bytes = new int[4];
            bytes[3] = (storedValue >> 24) & 0xFF;
            bytes[2] = (storedValue >> 16) & 0xFF;
            bytes[1] = (storedValue >> 8) & 0xFF;
            bytes[0] = storedValue & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x389d3be4;
            }
            return bytes[0] & 0xFF
                    | (bytes[1] & 0xFF) << 8
                    | (bytes[2] & 0xFF) << 16
                    | (bytes[3] & 0xFF) << 24;
        }

        public void onLogError(boolean byDefault, Throwable e);
    }

    /**
     * Declares only a private helper, so a subclass has no methods to implement.
     */
    public static abstract class LogTarget {
        private static int unmaskInt(int storedValue) {
            int[] bytes = new int[4];
            bytes[3] = (storedValue >> 24) & 0xFF;
            bytes[2] = (storedValue >> 16) & 0xFF;
            bytes[1] = (storedValue >> 8) & 0xFF;
            bytes[0] = storedValue & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x1c342615;
            }
            return bytes[0] & 0xFF
                    | (bytes[1] & 0xFF) << 8
                    | (bytes[2] & 0xFF) << 16
                    | (bytes[3] & 0xFF) << 24;
        }
    }

}
