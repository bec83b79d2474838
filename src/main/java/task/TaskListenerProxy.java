/*
 * Wraps the builder's DownloadAdapter so each callback is forwarded to it when present, and any
 * exception it throws goes to onError. onPrepare also drives the update dialog, so bindTask must
 * run first, since onPrepare reads the task's dialog provider and policy. onError prints its own
 * failures instead of rethrowing, which ends the chain.
 */
package task;

import android.app.Activity;

import update.DownloadAdapter;
import update.DialogProvider;

import app.update.ActivityTracker2;
import app.update.DialogUtils;
import app.update.HandlerUtils;

import download.DownloadBuilder;

import model.UpdateInfo;

/**
 * 任务监听处理
 */
public final class TaskListenerProxy implements DownloadAdapter {

    public DownloadBuilder task;
    public DownloadAdapter listener;

    @Override
    public void onPrepare(UpdateInfo updateInfo){
        try {
            if (listener != null) {
                listener.onPrepare(updateInfo);
            }
            //处理对话框
            DialogProvider dialogProvider = task.getDialogProvider();
            // The provider is bound to the builder and given the update info before either the
            // dialog path or the show() path uses it.
            dialogProvider.bindBuilder(task);
            dialogProvider.setUpdateInfo(updateInfo);
            Activity currentActivity = ActivityTracker2.getInstance().getTopActivity();
            // The dialog appears only when a top activity is alive and the policy's shouldShow
            // accepts this update info; otherwise show() runs without an activity.
            if (HandlerUtils.isActivityAlive(currentActivity) && task.getPolicy().shouldShow(updateInfo)) {
                //在活动内，显示更新对话框
                DialogUtils.showSafely(dialogProvider.createDialog(currentActivity));
            } else {
                //应用不在活动内，只执行show()方法
                dialogProvider.show();
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    @Override
    public void onSuccess(UpdateInfo updateInfo){
        try {
            if (listener != null) {
                listener.onSuccess(updateInfo);
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    public void bindTask(final DownloadBuilder task) {
        this.task = task;
        // The adapter can be null; each callback checks for that before forwarding.
        this.listener = task.getAdapter();
    }

    @Override
    public void onPause() {
        try {
            if (listener != null) {
                listener.onPause();
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    @Override
    public void onCancel() {
        try {
            if (listener != null) {
                listener.onCancel();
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
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            if (listener != null) {
                listener.onComplete();
            }
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

}
