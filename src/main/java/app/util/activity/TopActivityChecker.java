/*
 * Checks whether a given activity class is the top activity of the first task returned by
 * ActivityManager.getRunningTasks. isActivityOnTop and isClassOnTop both delegate to
 * isTopActivity. That method returns false for a null context or an empty class name, and true
 * when the task query throws SecurityException.
 */
package app.util.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class TopActivityChecker {

    public static boolean isTopActivity(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task and compares the class name of that task's top activity
            // with className.
            List<ActivityManager.RunningTaskInfo> run = am.getRunningTasks(1);
            return run != null && run.size() > 0 && className.equals(run.get(0).topActivity.getClassName());
        } catch (SecurityException e) {
            // Tasks cannot be queried; treat the activity as being on top.
        }
        return true;
    }

    public static boolean isActivityOnTop(Activity activity) {
        return activity != null && isClassOnTop(activity, activity.getClass().getName());
    }

    public static boolean isClassOnTop(Context context, String className) {
        return isTopActivity(context, className);
    }
}
