/*
 * Wraps the Xlog logger in static methods sharing an isOpen flag: init loads the native libraries,
 * opens a file appender in the log directory and writes a startup line, after which info, error
 * and flush take effect until close. Calls made while closed are dropped.
 */
package net.evretro.hsj.log;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.DeviceUtils;

import app.AppState2;

import app.text.StringResources;

public class XlogManager {

    public static boolean isOpen;
    /**
     * Starts at 0, so error writes nothing until setLevel is called with 3 or more.
     */
    public static int logLevel;

    public static boolean isDebugBuild;

    public static void close() {
        if (isOpen) {
            Log.appenderClose();
            isOpen = false;
        }
    }

    public static void flush() {
        if (isOpen) {
            Log.appenderFlush();
        }
    }

    public static void init() {
        if (!isOpen) {
            // Both native libraries are loaded before the Xlog instance is created and installed.
            System.loadLibrary(StringResources.decode(""));
            System.loadLibrary(StringResources.decode(""));
            String logPath = FileHelper.getLogDir();
            Xlog xlog = new Xlog();
            Log.setLogImp(xlog);
            String nameProfix = StringResources.decode("");
            Log.setConsoleLogOpen(false);
            Log.appenderOpen(2, 0, "", logPath, nameProfix, 7);
            isOpen = true;
            // isOpen is set before the startup info call, since info writes nothing while it is
            // false.
            isDebugBuild = DeviceUtils.isEmulator();

            BaseUser baseUser = AppState2.currentUser;
            // -1 is logged as the user id when nobody is signed in.
            final int uid = baseUser == null ? -1 : baseUser.getId();
            info(StringResources.decode(""), StringResources.decode("") + DrawApplication.versionCode
                    + StringResources.decode("") + uid + StringResources.decode("") + isDebugBuild);
        }
    }

    public static void info(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, msg);
        }
    }

    public static void setLevel(int level) {
        logLevel = level;
    }

    public static void error(String tag, String msg) {
        if (isOpen && isLoggable()) {
            Log.e(tag, msg);
        }
    }

    public static boolean isLoggable() {
        return logLevel >= 3;
    }
}
