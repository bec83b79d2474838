/*
 * Singleton that records live activities through application lifecycle callbacks and keeps the
 * application context. init registers the shared instance and stores the context. Only create and
 * destroy events change the list, so getTopActivity returns the most recently created activity not
 * yet destroyed, which is not necessarily the one in the foreground.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public final class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {
    public static ActivityTracker2 instance = new ActivityTracker2();

    public LinkedList<Activity> activitys = new LinkedList<>();
    public Context appContext;

    public static ActivityTracker2 getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Registers the static instance whichever instance this is called on; getAppContext returns
     * null until this runs.
     */
    public void init(Context appCotnext) {
        ((Application)appCotnext.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker2.getInstance());
        appContext = appCotnext.getApplicationContext();
    }

    public Activity getTopActivity(){
        return activitys.isEmpty() ? null : activitys.getLast();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check keeps each activity in the list at most once.
        if (!activitys.contains(activity)) {
            activitys.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activitys.contains(activity)){
            activitys.remove(activity);
        }
    }

}
