/*
 * Runnable binding a PushManager to one RunningTaskInfo, both fixed at construction; run calls
 * bringTaskToFrontAgain with that task.
 */
package net.evretro.database.managers;

import android.app.ActivityManager;

public final class TaskInfoNotifyRunnable implements java.lang.Runnable {

    public final PushManager target;

    public final ActivityManager.RunningTaskInfo taskInfo;

    public TaskInfoNotifyRunnable(PushManager target, ActivityManager.RunningTaskInfo taskInfo) {
        this.target = target;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void run() {
        target.bringTaskToFrontAgain(taskInfo);
    }
}
