/*
 * Lazily creates one main-looper Handler on the first getMainHandler call and reuses it
 * afterwards. isActivityAlive treats a null or finishing activity as dead.
 */
package app.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

//Handler公共类
public class HandlerUtils {
    public static Handler mainHandler;
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isActivityAlive(Activity activity) {
        return (activity != null && !activity.isFinishing());
    }
}
