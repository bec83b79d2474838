/*
 * Stores crash logs and uploads them one at a time through pluggable storage, app info and network
 * client objects wired in by init. A lazily created singleton holds these objects. Each upload
 * request queues an UploadTask on a single-thread executor. The task loads up to 20 stored logs,
 * takes version fields from the last one, serializes only that last log and hands it to the
 * client. It then blocks on a shared lock until the callback signals, so queued uploads run
 * strictly one after another and a success deletes just the log that was sent.
 */
package logupload;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import net.evretro.logreport.model.BaseLogModel;

import app.util3.JsonUtils;

import logupload.api.AppInfoProvider;
import logupload.api.LogStore;
import logupload.api.UploadCallback;
import logupload.api.UploadClient;

public class LogUploader {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile LogUploader instance;

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    public ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    public BlockingDeque<BaseLogModel> pendingLogs = new LinkedBlockingDeque<>();
    public final Object lock = new Object();
    public UploadClient uploadClient;
    public AppInfoProvider infoProvider;
    public LogStore logStore;

    /**
     * Collaborators are assigned before uploadLogs runs, because uploadLogs does nothing while
     * uploadClient is still null.
     */
    public static void init(AppInfoProvider infoProvider, final LogStore logStore, UploadClient uploader) {
        logDebug("init");
        LogUploader logUploader = getInstance();
        logUploader.uploadClient = uploader;
        logUploader.infoProvider = infoProvider;
        logUploader.logStore = logStore;
        logUploader.uploadLogs();
    }

    /**
     * Returns false before init (no store) or when building or saving the model throws; otherwise
     * returns whatever the store reports.
     */
    public boolean saveCrash(String title, String extraMsg, String stackTrace, String threadInfo, long timestamp) {
        if (logStore == null) return false;
        try {
            logDebug("saveCrash 1");
            return logStore.saveLog(BaseLogModel.Factory.create(title, extraMsg, stackTrace, threadInfo, timestamp, infoProvider));
        } catch (Exception e) {
            logDebug("saveCrash 2");
            return false;
        }
    }

    public void reportError(int code, String message, String stackTrace) {
        // Reads the field once so the null check and the call use the same reference even if init
        // runs concurrently.
        UploadClient client = uploadClient;
        if (client != null) {
            client.reportError(code, message, stackTrace);
        }
    }

    public void forceUpload() {
        logDebug("forceUpload");
        uploadLogs();
    }

    public final void uploadLogs() {
        if (uploadClient == null) return;
        logDebug("uploadLogs 1");
        // The single-thread executor makes each submitted task wait until the previous one has had
        // its callback.
        uploadExecutor.submit(new UploadTask(this));
    }

    public static class UploadTask implements Runnable {
        @Override
        public void run() {
            // Needs logStore to be set, which init does before any task is submitted.
            List<BaseLogModel> logs = logUploader.loadPendingLogs();
            if (logs == null || logs.size() == 0) {
                logDebug("uploadLogs 2");
                return;
            }
            // Version fields come from the last log of the batch and are read before buildLogInfo
            // calls cleanVersionInfo on every model.
            String versionName = logUploader.lastVersionName(logs);
            String versionCode = logUploader.lastVersionCode(logs);
            String versionTime = logUploader.lastVersionTime(logs);
            String info = logUploader.buildLogInfo(logs, true);
            // If any field is empty, the whole loaded batch is deleted, not only the last log, so
            // those logs are not tried again.
            if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(versionCode) || TextUtils.isEmpty(versionTime) || TextUtils.isEmpty(info)) {
                logUploader.deleteLogs(logs);
                logDebug("uploadLogs 3");
                return;
            }
            logDebug("uploadLogs: " + info);
            // The callback gets a one-element view of the serialized log; with 5 loaded logs that
            // is subList(4, 5).
            logUploader.uploadClient.upload(info, versionName, versionCode, versionTime, new TaskUploadCallback(this, logs.subList(logs.size() - 1, logs.size())));
            // 等待回调完成后再处理下一个任务
            synchronized (logUploader.lock) {
                // The flag is checked while holding the lock, and the callback must take the same
                // lock to notify, so a callback that finishes first is not missed; an interrupt
                // simply ends the wait and the task.
                if (!callbackDone) {
                    try {
                        logUploader.lock.wait();
                    } catch (InterruptedException ignore) {
                    }
                }
            }
        }

        /**
         * Volatile because the callback may set it from the client's thread while this task reads
         * it.
         */
        public volatile boolean callbackDone;
        public final LogUploader logUploader;

        public UploadTask(LogUploader logUploader) {
            this.logUploader = logUploader;
        }

        /**
         * An error only wakes the task and leaves the log stored, so a later upload can send it
         * again.
         */
        public static class TaskUploadCallback implements UploadCallback {
            @Override
            public void onError(String msg) {
                logDebug("uploadLogs 5 : " + msg);
                uploadTask.callbackDone = true;
                synchronized (uploadTask.logUploader.lock) {
                    uploadTask.logUploader.lock.notify();
                }
            }

            @Override
            public void onSuccess() {
                logDebug("uploadLogs 4");
                // The flag is set before notifying so the waiting task, or one that has not yet
                // reached its wait, sees completion.
                uploadTask.callbackDone = true;
                // Deletes only the serialized log; the rest stay stored for a later upload.
                uploadTask.logUploader.deleteLogs(logs);
                synchronized (uploadTask.logUploader.lock) {
                    uploadTask.logUploader.lock.notify();
                }
            }

            public final UploadTask uploadTask;
            public final List<BaseLogModel> logs;

            public TaskUploadCallback(UploadTask uploadTask, List<BaseLogModel> logs) {
                this.uploadTask = uploadTask;
                this.logs = logs;
            }
        }
    }

    /**
     * Each of these getters returns null for a null or empty list and reads only the last element.
     */
    public final String lastVersionTime(List<BaseLogModel> list) {
        return (list == null || list.isEmpty()) ? null : list.get(list.size() - 1).getVersionTime();
    }

    public final String lastVersionName(List<BaseLogModel> list) {
        return (list == null || list.isEmpty()) ? null : list.get(list.size() - 1).getVersionName();
    }

    public final String lastVersionCode(List<BaseLogModel> list) {
        // The int version code becomes text, e.g. 42 becomes "42".
        return (list == null || list.isEmpty()) ? null : String.valueOf(list.get(list.size() - 1).getVersionCode());
    }

    /**
     * Only the last element is serialized, e.g. index 2 of a 3-item list; returns null for an
     * empty list or when serialization throws, and with cleanVersion set every model in the list
     * is changed first.
     */
    public final String buildLogInfo(List<BaseLogModel> list, boolean cleanVersion) {
        String info = null;
        if (list != null && !list.isEmpty()) {
            if (cleanVersion) {
                for (BaseLogModel model : list) {
                    model.cleanVersionInfo();
                }
            }
            try {
                info = JsonUtils.toJsonString(list.get(list.size() - 1));
            } catch (Exception ignore) {
            }
        }
        return info;
    }

    public final List<BaseLogModel> loadPendingLogs() {
        return logStore.loadLogs(20);
    }

    public final void deleteLogs(List<BaseLogModel> list) {
        logStore.deleteLogs(list);
    }

    /**
     * The body is empty, so debug messages are discarded.
     */
    public static void logDebug(String msg) {
    }
}
