/*
 * A process-wide singleton registers a lifecycle tracker with the SDK's ActivityTracker when it is
 * built, and that tracker forwards every activity callback to an optional ForegroundListener. On
 * each resume or stop, the tracker first calls updateForeground. It asks ActivityManager whether
 * this process has foreground importance and calls onForegroundChanged only when the answer
 * differs from the last report. getState separately returns a launch stage, which isCached works
 * out once from ConfigStore's app-installed flag, setting that flag on the first run.
 */
package calrafen.scene;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.mob.MobSDK;
import com.mob.tools.utils.ActivityTracker;

import java.util.List;

public class ForegroundMonitor {
    
    public static volatile ForegroundMonitor instance;
    public ForegroundListener listener;
    public ActivityTracker.Tracker tracker;
    /**
     * Holds -1 until computeCache runs; then 1 if the app-installed flag was not yet set (first
     * run) and 0 if it was.
     */
    public int cachedFlag = -1;
    /**
     * Launch stage used by getState: 0 before its first call, 1 or 2 right after it, 3 from the
     * second call on.
     */
    public int foregroundState;
    /**
     * Holds -1 before any report, then 0 after reporting foreground and 1 after reporting
     * background.
     */
    public int lastReported = -1;

    /**
     * Gives empty defaults for most Tracker callbacks; subclasses still have to implement
     * onForegroundChanged and onCreated.
     */
    public static abstract class ForegroundListener implements ActivityTracker.Tracker {
        
        public abstract void onForegroundChanged(boolean inBackground);
        
        public void onDestroyed(Activity activity) {}
        
        public void onPaused(Activity activity) {}
        
        public void onResumed(Activity activity) {}
        
        public void onSaveInstanceState(Activity activity, Bundle bundle) {}
        
        public void onStarted(Activity activity) {}
        
        public void onStopped(Activity activity) {}
    }

    public ForegroundMonitor() {
        tracker = new ActivityTracker.Tracker() {
            
            @Override
            public void onCreated(Activity activity, Bundle bundle) {
                // Read once into a local, so a concurrent setListener(null) between the check and
                // the call cannot cause a null dereference.
                ForegroundListener l = listener;
                if (l != null) {
                    l.onCreated(activity, bundle);
                }
            }

            @Override
            public void onDestroyed(Activity activity) {
                ForegroundListener l = listener;
                if (l != null) {
                    l.onDestroyed(activity);
                }
            }

            @Override
            public void onPaused(Activity activity) {
                ForegroundListener l = listener;
                if (l != null) {
                    l.onPaused(activity);
                }
            }

            @Override
            public void onResumed(Activity activity) {
                // Runs before forwarding, so the listener hears onForegroundChanged before its own
                // onResumed for the same activity.
                updateForeground(false);
                ForegroundListener l = listener;
                if (l != null) {
                    l.onResumed(activity);
                }
            }

            @Override
            public void onSaveInstanceState(Activity activity, Bundle bundle) {
                ForegroundListener l = listener;
                if (l != null) {
                    l.onSaveInstanceState(activity, bundle);
                }
            }

            @Override
            public void onStarted(Activity activity) {
                ForegroundListener l = listener;
                if (l != null) {
                    l.onStarted(activity);
                }
            }

            @Override
            public void onStopped(Activity activity) {
                updateForeground(true);
                ForegroundListener l = listener;
                if (l != null) {
                    l.onStopped(activity);
                }
            }
        };
        Context context = MobSDK.getContext();
        ActivityTracker.getInstance(context).addTracker(this.tracker);
    }

    public static ForegroundMonitor getInstance() {
        // Double-checked locking; instance is volatile, so a thread reading outside the lock sees
        // a fully built monitor.
        if (instance == null) {
            synchronized (ForegroundMonitor.class) {
                if (instance == null) {
                    instance = new ForegroundMonitor();
                }
            }
        }
        return instance;
    }

    public int getState() {
        // On the first call this returns 1 on a first run, else 2; a fresh install gets 1, then 3
        // on each later call.
        int s = foregroundState;
        if (s == 0) {
            s = isCached() ? 1 : 2;
            foregroundState = s;
        } else if (1 == s || 2 == s) {
            s = 3;
            foregroundState = 3;
        }
        return s;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public final boolean isAppInBackground(Context context) {
        boolean inForeground = false;
        try {
            // A failure during the lookup is logged and leaves inForeground false, so background
            // is reported; a process missing from the list is treated the same way.
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pid == pid) {
                    inForeground = (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                    break;
                }
            }
        } catch (Throwable e) {
            LinkLog.getLogger().d(e);
        }
        return !inForeground;
    }

    public void dispatchChange(boolean inBackground) {
        ForegroundListener l = listener;
        if (l != null) {
            l.onForegroundChanged(inBackground);
        }
    }

    // Reports the process state only when it differs from the last reported one
    public final void updateForeground(boolean onStop) {
        // A value of -1 means nothing has been reported yet, so the first call reports whatever
        // the query finds, whatever onStop is.
        int last = lastReported;
        if (-1 == last) {
            boolean running = !isAppInBackground(MobSDK.getContext());
            lastReported = running ? 0 : 1;
            dispatchChange(!running);
        } else {
            // Only a stop while foreground or a resume while background can change the state. With
            // last 0, a stop gives true, but a resume gives false and skips the query.
            boolean changed = (1 == last) != onStop;
            if (changed) {
                boolean running = !isAppInBackground(MobSDK.getContext());
                // Reports only when the query agrees with the event. After a stop the process must
                // have left the foreground; after a resume it must be in it.
                if (onStop != running) {
                    lastReported = onStop ? 1 : 0;
                    dispatchChange(!running);
                }
            }
        }
    }

    public boolean isCached() {
        // Checked again under the monitor's lock, so computeCache, which writes to ConfigStore,
        // runs only once.
        if (-1 == cachedFlag) {
            synchronized (this) {
                if (-1 == cachedFlag) {
                    computeCache();
                }
            }
        }
        return 1 == cachedFlag;
    }

    public final void computeCache() {
        if (ConfigStore.isAppInstalled()) {
            cachedFlag = 0;
        } else {
            cachedFlag = 1;
            ConfigStore.setAppInstalled(true);
        }
    }
}
