/*
 * Keeps a process-wide record of live activities by registering itself for lifecycle callbacks.
 * Created activities are pushed onto a stack and destroyed ones are removed, while the most
 * recently started one is held weakly. init must run once with the Application before any other
 * member is used, because it creates the stack that the callbacks and queries read. Callers can
 * then look for a running BaseActivity, fetch the current activity, or finish everything after
 * persisting used time.
 */
package app.draft.db;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

import net.evretro.hsj.activities.BaseActivity;

public class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {

	public volatile static ActivityTracker2 instance = null;
	/**
	 * Holds strong references in creation order; entries leave only through onActivityDestroyed,
	 * finishAllActivities or clearAll.
	 */
	public Stack<Activity> activityStack = null;
	/**
	 * Weak, so a started activity that is later collected makes getCurrentActivity return null.
	 */
	public WeakReference<Activity> lastStartedActivity = null;

	public static ActivityTracker2 getInstance() {
		if (instance == null) {
			synchronized (ActivityTracker2.class) {
				if (instance == null) {
					instance = new ActivityTracker2();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns true at the first BaseActivity that is neither finishing nor flagged by
	 * getBasePauseFlag, and false for an empty stack.
	 */
	public static boolean hasRunningBaseActivity() {
		boolean hasRunning = false;

		Stack<Activity> stack = getInstance().activityStack;
		for (Activity activity : stack) {
			if (activity instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) activity;

				if (!baseActivity.isFinishing() && !baseActivity.getBasePauseFlag()) {
					hasRunning = true;
					break;
				}
			}
		}
		return hasRunning;
	}

	/**
	 * Used time is accumulated and saved before the activities are finished.
	 */
	public void clearAll() {
		AppUsedTimeTracker tracker = AppUsedTimeTracker.getInstance();
		tracker.accumulateUsedTime();
		tracker.save();
		finishAllActivities();
	}

	public void finishAllActivities() {
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (activityStack.get(i) != null) {
				activityStack.get(i).finish();
			}
		}
		// The stack is emptied here directly, without waiting for each activity's destroy
		// callback.
		activityStack.clear();
	}

	public Activity getCurrentActivity() {
		Activity activity = null;

		if (lastStartedActivity != null && lastStartedActivity.get() != null) {
			activity = lastStartedActivity.get();
		}
		return activity;
	}

	public void init(Application app) {
		activityStack = new Stack<Activity>();
		app.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activityStack.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		lastStartedActivity = new WeakReference<>(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityStack.remove(activity);
	}
}
