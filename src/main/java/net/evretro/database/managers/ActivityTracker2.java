/*
 * Tracks the app's activities through Android lifecycle callbacks. Each created activity is pushed
 * onto a shared stack and removed when destroyed, and the most recently started one is held by a
 * weak reference. register must run with the Application before any other member reads the stack,
 * because it is what creates the stack. isAppInForeground scans that stack for a live, unpaused
 * BaseActivity, while exitApp saves usage through AppUsageTracker and then finishes every tracked
 * activity.
 */
package net.evretro.database.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

import net.evretro.hsj.activities.BaseActivity;

/**
 *
 * 应用程序活动的全局管理类
 */
public class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {
    /**管理Activity*/
    public Stack<Activity> activities = null;
    /**单例模式中获取唯一的ActivityTracker2实例*/
    public static volatile ActivityTracker2 instance;
    /**
     * Weak, so the tracker does not keep a dead activity alive; it is set on each start and not
     * cleared on stop, so it may point at a stopped activity.
     */
    private WeakReference<Activity> currentActivity = null;

    /**
     * 单例模式中获取唯一的ActivityTracker2实例
     *
     * @return
     */
    public static ActivityTracker2 getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (ActivityTracker2.class) {
                if (null == instance) {
                    instance = new ActivityTracker2();
                }
            }
        }
        return instance;
    }

    /**
     * 判断整个应用程序是否在前台
     *
     * @return
     */
    public static boolean isAppInForeground() {
        ActivityTracker2 instance = getInstance();
        // Only BaseActivity entries count and other types are skipped; the first one that is
        // neither finishing nor flagged paused gives true, and an empty stack gives false.
        for (Activity a : instance.activities) {
            if (a instanceof BaseActivity) {
                if (!a.isFinishing() && !((BaseActivity) a).getBasePauseFlag()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 注册Activity生命周期
     *
     * @param application
     */
    public void register(Application application) {
        // A new stack replaces any earlier one, so calling register again forgets activities
        // tracked so far.
        this.activities = new Stack<Activity>();
        application.registerActivityLifecycleCallbacks(this);
    }

    //将当前Activity推入栈中
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Stack.add appends at the top, keeping activities in creation order.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity arg0) {

    }

    @Override
    public void onActivityResumed(Activity arg0) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {

    }

    //将当前Activity设置为目前运行的Activity
    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStopped(Activity arg0) {

    }

    /**
     * The current session is folded into today's total and written to file before any activity is
     * finished.
     */
    public void exitApp() {
        AppUsageTracker tracker = AppUsageTracker.getInstance();
        tracker.updateUsedTime();
        tracker.saveUsage();
        finishAll();
    }

    //退出应用程序时清空Activity管理类中的所有Activity
    public void finishAll() {
        // finish() only requests teardown; clear() empties the stack at once, so later destroy
        // callbacks find nothing left to remove.
        int count = activities.size();
        for (int i = 0; i < count; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 获取当前Activity（不一定是激活状态）
     */
    public Activity getCurrentActivity() {

        // Null when no activity has started yet or the started one has been garbage collected.
        if (this.currentActivity != null) {
            if (this.currentActivity.get() != null) {
                return this.currentActivity.get();
            } else {
                return null;
            }
        } else {

            return null;
        }
    }


}
