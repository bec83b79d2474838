/*
 * Keeps the application Context in a static field that init() must fill before getContext() is
 * used, and offers a time-based throttle for repeated calls.
 */
package app.util;

import android.content.Context;

import java.util.Objects;

public class AppContext {

    public static Context context;

    public static Context getContext() {
        Objects.requireNonNull(context, "请先调用init()方法");
        return context;
    }

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    /**
     * 是否短时间连续调用
     * <p> 单位毫秒
     */
    public static boolean isRapidRepeat(int delta) {
        long currentTime = System.currentTimeMillis();
        long dt = currentTime - lastCallTime;
        // Within delta ms of the last accepted call this returns true without moving lastCallTime,
        // so the window counts from the last call that returned false.
        if (0 < dt && dt < delta) {
            return true;
        }
        lastCallTime = currentTime;
        return false;
    }

    public static long lastCallTime;


}
