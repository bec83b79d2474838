/*
 * Relays download callbacks to two listeners: the builder's own listener, taken from the task in
 * setTask, and a secondary one created at download start from the task's factory for the top
 * activity. setTask must run before any callback, because the start path reads the task's policy
 * and factory. A failure inside a progress, start or success callback goes to onError, which only
 * prints its own failures, so errors cannot loop. showCompletion posts the dialog for a finished
 * download to the main thread.
 */
package task;

import android.app.Activity;

import java.io.File;

import update.DefaultDialogProvider;
import update.DownloadListener;

import app.update.ActivityTracker2;
import app.update.DialogUtils;
import app.update.HandlerUtils;

import download.DownloadBuilder;

import model.UpdateInfo;

/**
 * 下载任务监听
 */
public final class DownloadTaskListener implements DownloadListener {

    /**
     * Set from the task's getListener(); it may be null, and then it is skipped.
     */
    public DownloadListener listener;
    /**
     * Stays null until onDownloadStart resolves it, so progress and success reach it only after a
     * start event.
     */
    public DownloadListener secondaryListener;

    public DownloadBuilder task;
    public UpdateInfo request;

    public void setRequest(UpdateInfo request) {
        this.request = request;
    }

    public void setTask(DownloadBuilder task) {
        this.task = task;
        listener = task.getListener();
    }

    @Override
    public void onProgress(long current, long total) {
        try {
            if (listener != null) {
                // If the first listener throws, the second one misses this event, and both receive
                // the error instead.
                listener.onProgress(current, total);
            }
            if (secondaryListener != null) {
                secondaryListener.onProgress(current, total);
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            if (listener != null) {
                listener.onError(error);
            }
            if (secondaryListener != null) {
                secondaryListener.onError(error);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onSuccess(File file) {
        try {
            if (listener != null) {
                listener.onSuccess(file);
            }
            if (secondaryListener != null) {
                secondaryListener.onSuccess(file);
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    @Override
    public void onDownloadStart() {
        try {
            if (listener != null) {
                listener.onDownloadStart();
            }
            // Resolution happens after the first listener's start callback and reuses a secondary
            // listener that already exists.
            secondaryListener = resolveListener();
            if (secondaryListener != null) {
                secondaryListener.onDownloadStart();
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    public final DownloadListener resolveListener() {
        // Returns the cached listener when there is one; when the policy disables listeners it
        // returns whatever is cached without creating one.
        if (secondaryListener != null || !task.getPolicy().isListenerEnabled()) {
            return secondaryListener;
        }
        Activity currentActivity = ActivityTracker2.getInstance().getTopActivity();
        // A new listener is created only for a live top activity; otherwise the field stays null
        // and a later call may try again.
        if (HandlerUtils.isActivityAlive(currentActivity)) {
            secondaryListener = task.getFactory().createListener(request, currentActivity);
        }
        return secondaryListener;
    }

    /**
     * 显示更新完成的提示
     *
     * @param file 文件
     */
    public void showCompletion(final File file) {
        final DownloadBuilder builder = task;
        // The dialog work runs on the main thread through its handler; builder is captured so the
        // posted code uses the task set when this was called.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DefaultDialogProvider provider = builder.newDialogProvider();
                //绑定构建器
                provider.bindBuilder(builder);
                provider.setUpdateInfo(DownloadTaskListener.getRequest(DownloadTaskListener.this));
                provider.setFile(file);
                Activity currentActivity = ActivityTracker2.getInstance().getTopActivity();
                // A dialog is shown only when an activity is alive and the policy is not silent;
                // otherwise the provider's show() runs without an activity.
                if (HandlerUtils.isActivityAlive(currentActivity)
                        && !DownloadTaskListener.getTask(DownloadTaskListener.this).getPolicy().isSilent()) {
                    //在活动内，显示更新对话框
                    DialogUtils.showSafely(provider.createDialog(currentActivity));
                } else {
                    //应用不在活动内，只执行show()方法
                    provider.show();
                }
            }
        });
    }

    /**
     * Static accessors that the posted runnable uses to read this listener's request and task.
     */
    public static UpdateInfo getRequest(DownloadTaskListener listener) {
        return listener.request;
    }

    public static DownloadBuilder getTask(DownloadTaskListener listener) {
        return listener.task;
    }
}
