/*
 * Fans Android activity lifecycle events out to a set of registered listeners. getInstance builds
 * one shared tracker, and its constructor registers Application.ActivityLifecycleCallbacks on the
 * application context. Each callback calls the matching dispatch method, which wraps the event in
 * an EachTracker and hands it to forEachTracker. That helper copies the listener set under its
 * lock and invokes each listener outside the lock, so addTracker and removeTracker, which lock the
 * same set, can run while an event is being delivered.
 */
package com.mob.tools.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.mob.tools.MobLog;
import com.mob.tools.proguard.PublicMemberKeeper;

import java.util.HashSet;

public class ActivityTracker implements PublicMemberKeeper {

	/**
	 * Set lazily by getInstance under the class lock and never cleared here, so the Context passed
	 * on later calls is ignored.
	 */
	private static ActivityTracker instance;

	/**
	 * Listeners are deduplicated by equals/hashCode, so adding the same tracker twice still
	 * delivers each event to it once; every access locks on this set.
	 */
	private HashSet<Tracker> trackers;

	/**
	 * Receives one call per activity lifecycle event, on the thread that delivered the framework
	 * callback.
	 */
	public static interface Tracker extends PublicMemberKeeper {
		/**
		 * Each nested helper in this class repeats the same byte-wise XOR with a different mask;
		 * input 0 yields the mask's low byte in all four positions.
		 */
		private static int decodeTrackerKey(int paramInt)
		{
		    int[] g=new int[4];
		    g[3] = ((paramInt >> 24) & 0xFF);
		    g[2] = ((paramInt >> 16) & 0xFF);
		    g[1] = ((paramInt >> 8) & 0xFF);
		    g[0] = (paramInt & 0xFF);
		    for (int i = 0; i < g.length; i++) {
		    	g[i] ^= 0x77df16a8;
		    }
		    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
		}
		
		public void onResumed(Activity activity);
		public void onPaused(Activity activity);
		public void onSaveInstanceState(Activity activity, Bundle outState);
		public void onStarted(Activity activity);
		public void onStopped(Activity activity);
		public void onCreated(Activity activity, Bundle savedInstanceState);
		public void onDestroyed(Activity activity);
	}

	/**
	 * Per-event visitor: each dispatch method supplies one that forwards its captured activity and
	 * bundle to a single Tracker method.
	 */
	private static interface EachTracker extends PublicMemberKeeper {
		private static int decodeEachTrackerKey(int paramInt)
		{
		    int[] g=new int[4];
		    g[3] = ((paramInt >> 24) & 0xFF);
		    g[2] = ((paramInt >> 16) & 0xFF);
		    g[1] = ((paramInt >> 8) & 0xFF);
		    g[0] = (paramInt & 0xFF);
		    for (int i = 0; i < g.length; i++) {
		    	g[i] ^= 0x61747a2;
		    }
		    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
		}
		public void each(Tracker t);
	}

	private ActivityTracker(Context context) {
		// The set is created before registration so that any callback arriving afterwards finds a
		// set to lock.
		trackers = new HashSet<ActivityTracker.Tracker>();
		registerLifecycleCallbacks(context);
	}

	private void registerLifecycleCallbacks(Context context) {
		try {
			// If the application context is not an Application, the cast throws; the catch logs
			// it, and the tracker still exists but receives no events.
			Application app = (Application) context.getApplicationContext();
			// The listener holds a reference to this tracker for as long as the Application keeps
			// it registered, and forwards each event to the dispatch method of the same name.
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				private static int decodeCallbacksKey(int paramInt)
				{
				    int[] g=new int[4];
				    g[3] = ((paramInt >> 24) & 0xFF);
				    g[2] = ((paramInt >> 16) & 0xFF);
				    g[1] = ((paramInt >> 8) & 0xFF);
				    g[0] = (paramInt & 0xFF);
				    for (int i = 0; i < g.length; i++) {
				    	g[i] ^= 0xb606648b;
				    }
				    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
				}

				@Override
				public void onActivityStopped(Activity activity) {
					dispatchStopped(activity);
				}

				@Override
				public void onActivityStarted(Activity activity) {
					dispatchStarted(activity);
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
					dispatchSaveInstanceState(activity, bundle);
				}

				@Override
				public void onActivityResumed(Activity activity) {
					dispatchResumed(activity);
				}

				@Override
				public void onActivityPaused(Activity activity) {
					dispatchPaused(activity);
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					dispatchDestroyed(activity);
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle bundle) {
					dispatchCreated(activity, bundle);
				}
			});
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	private void forEachTracker(EachTracker et) {
		// A Throwable from one tracker stops delivery of this event to the remaining trackers,
		// which are visited in HashSet order, and is only logged.
		try {
			Object[] trackerArr;
			synchronized (trackers) {
				// Copying under the lock lets a tracker add or remove trackers from inside a
				// callback without a ConcurrentModificationException; a tracker removed
				// mid-dispatch still gets the current event.
				trackerArr = trackers.toArray(new Tracker[trackers.size()]);
			}
			for (Object o : trackerArr) {
				// HashSet accepts a null entry if addTracker(null) was called; it is skipped here.
				if (o == null) {
					continue;
				}
				et.each((Tracker)o);
			}
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	/**
	 * The parameters are final because the anonymous EachTracker captures them; the other six
	 * dispatch methods follow the same pattern.
	 */
	private void dispatchCreated(final Activity activity, final Bundle bundle) {
		EachTracker et = new EachTracker() {
			private static int decodeCreatedKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0x77fc2990;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onCreated(activity, bundle);
			}
		};
		forEachTracker(et);
	}

	private void dispatchDestroyed(final Activity activity) {
		EachTracker et = new EachTracker() {
			private static int decodeDestroyedKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0xab5345f0;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onDestroyed(activity);
			}
		};
		forEachTracker(et);
	}

	private void dispatchPaused(final Activity activity) {
		EachTracker et = new EachTracker() {
			private static int decodePausedKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0x7850a3af;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onPaused(activity);
			}
		};
		forEachTracker(et);
	}

	private void dispatchResumed(final Activity activity) {
		EachTracker et = new EachTracker() {
			private static int decodeResumedKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0x70f624ee;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onResumed(activity);
			}
		};
		forEachTracker(et);
	}

	private void dispatchSaveInstanceState(final Activity activity, final Bundle bundle) {
		EachTracker et = new EachTracker() {
			private static int decodeSaveInstanceStateKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0xd33f1710;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onSaveInstanceState(activity, bundle);
			}
		};
		forEachTracker(et);
	}

	private void dispatchStarted(final Activity activity) {
		EachTracker et = new EachTracker() {
			private static int decodeStartedKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0xa597cab0;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onStarted(activity);
			}
		};
		forEachTracker(et);
	}

	private void dispatchStopped(final Activity activity) {
		EachTracker et = new EachTracker() {
			private static int decodeStoppedKey(int paramInt)
			{
			    int[] g=new int[4];
			    g[3] = ((paramInt >> 24) & 0xFF);
			    g[2] = ((paramInt >> 16) & 0xFF);
			    g[1] = ((paramInt >> 8) & 0xFF);
			    g[0] = (paramInt & 0xFF);
			    for (int i = 0; i < g.length; i++) {
			    	g[i] ^= 0xb36a864c;
			    }
			    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
			}
			
			public void each(Tracker t) {
				t.onStopped(activity);
			}
		};
		forEachTracker(et);
	}

	/**
	 * Synchronizing on the class stops two threads from each building a tracker and registering
	 * callbacks twice; context is read only on the first call.
	 */
	public static synchronized ActivityTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityTracker(context);
		}
		return instance;
	}

	/**
	 * Takes effect from the next dispatch; an event already being delivered keeps using its
	 * earlier snapshot.
	 */
	public void addTracker(Tracker tracker) {
		synchronized (trackers) {
			trackers.add(tracker);
		}
	}

	/**
	 * Removing a tracker that is not in the set does nothing.
	 */
	public void removeTracker(Tracker tracker) {
		synchronized (trackers) {
			trackers.remove(tracker);
		}
	}
	/**
	 * Same byte-wise XOR as the keeper helpers, here keeping low byte 0x1f, so input 0 gives
	 * 0x1f1f1f1f.
	 */
	private static int decodeActivityTrackerKey(int paramInt)
	{
	    int[] g=new int[4];
	    g[3] = ((paramInt >> 24) & 0xFF);
	    g[2] = ((paramInt >> 16) & 0xFF);
	    g[1] = ((paramInt >> 8) & 0xFF);
	    g[0] = (paramInt & 0xFF);
	    for (int i = 0; i < g.length; i++) {
	    	g[i] ^= 0x5157281f;
	    }
	    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
	}
}
