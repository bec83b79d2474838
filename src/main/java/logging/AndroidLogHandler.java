/*
 * Forwards log messages and throwables to the Android system log under a fixed tag, mapping
 * java.util.logging levels to Android priorities and dropping Level.OFF. A static check records
 * whether android.util.Log can be loaded.
 */
package logging;

import android.util.Log;

import java.util.logging.Level;

import core.ApiCallback;

/**
 * Android 平台日志处理器，将日志转发到 Android 系统日志。
 */
public class AndroidLogHandler implements ApiCallback {

    /** 标识 Android 日志是否可用 */
    public static final boolean hasAndroidLog;

    /** 日志标签 */
    public final String tag;

    static {
        boolean enabled = false;
        try {
            // Loading the class by name throws ClassNotFoundException off Android, which leaves
            // hasAndroidLog false.
            Class.forName("android.util.Log");
            enabled = true;
        } catch (ClassNotFoundException e) {
            // ignore, not running on Android
        }
        hasAndroidLog = enabled;
    }

    /**
     * 构造 Android 日志处理器。
     *
     * @param tag 日志标签
     */
    public AndroidLogHandler(String tag) {
        this.tag = tag;
    }

    /**
     * 是否可用 Android 日志。
     *
     * @return true 表示可用
     */
    public static boolean isAndroidAvailable() {
        return hasAndroidLog;
    }

    @Override
    public void logThrowable(Level level, String message, Throwable throwable) {
        if (level != Level.OFF) {
            // The stack trace text is appended after a newline, so the message and the trace
            // arrive as one log entry.
            android.util.Log.println(
                    toAndroidLevel(level),
                    tag,
                    message + '\n' + android.util.Log.getStackTraceString(throwable)
            );
        }
    }

    @Override
    public void logMessage(Level level, String message) {
        if (level != Level.OFF) {
            android.util.Log.println(
                    toAndroidLevel(level),
                    tag,
                    message
            );
        }
    }

    /**
     * 转换 Java 日志级别到 Android 日志级别。
     *
     * @param level Java 日志级别
     * @return Android 日志级别
     */
    public final int toAndroidLevel(Level level) {
        int i = level.intValue();
        // Thresholds follow the standard level values: FINEST 300 and FINER 400 map to VERBOSE,
        // FINE 500 and CONFIG 700 to DEBUG, INFO 800 to INFO, WARNING 900 to WARN, and SEVERE 1000
        // and above to ERROR.
        if (i < 800) {
            if (i < 500) return android.util.Log.VERBOSE;
            return android.util.Log.DEBUG;
        } else if (i < 900) {
            return android.util.Log.INFO;
        } else if (i < 1000) {
            return android.util.Log.WARN;
        }
        return android.util.Log.ERROR;
    }
}
