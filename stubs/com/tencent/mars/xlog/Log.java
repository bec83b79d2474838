// Stand-in for mars xlog: writes no log file (that needs its native library); lines go to logcat.
package com.tencent.mars.xlog;

public class Log {

    public static void setLogImp(Xlog imp) {
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
    }

    public static void appenderFlush() {
    }

    public static void appenderClose() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
