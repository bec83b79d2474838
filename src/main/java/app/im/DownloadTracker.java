/*
 * Tracks file downloads for chat messages, keyed by message ID, so a message already in progress
 * is not fetched again and its progress can be queried. download checks the message and records it
 * in the shared progress map at 0. It then asks the file element for its URL and runs the HTTP
 * fetch on TaskExecutor, while a progress listener writes percentages back into the map and posts
 * StatusDetail events. Success, failure and URL errors are posted through a Handler created on the
 * calling thread; each removes the map entry, refreshes message listeners and posts a final
 * status. isDownloading and getProgress read the same map.
 */
package app.im;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import net.evretro.draw.utils.FileHelper;

import app.api.FileDownloadApi;
import app.draft.db.ApiManager;
import app.net.ProgressResponseBody;
import app.util3.TaskExecutor;
import app.conversation.AdvancedMessageNotifier;
import app.data.model.StatusDetail;
import app.data.model.TextHolder;
import chat.message.ChatMessageItem;

import app.event.EventDispatcher;
import http.ApiResponse;

import okhttp3.ResponseBody;

public class DownloadTracker {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands every thread a fully
     * constructed single instance.
     */
    private static volatile DownloadTracker instance;
    // 记录正在下载的消息ID及其进度
    private final ConcurrentHashMap<String, Integer> progressMap = new ConcurrentHashMap<>();

    public static DownloadTracker getInstance() {
        if (instance == null) {
            synchronized (DownloadTracker.class) {
                if (instance == null) {
                    instance = new DownloadTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载任务
     */
    private void markStarted(String messageId) {
        // Seeds 0 only when the key is absent, so an existing value is not reset.
        // notifyNewMessage(null) then prompts message listeners to redraw, so the item can show
        // its downloading state.
        if (!progressMap.containsKey(messageId)) {
            progressMap.put(messageId, 0);
        }
        AdvancedMessageNotifier.getInstance().notifyNewMessage(null);
    }

    /**
     * 下载文件（如果已经在下载中则忽略）
     */
    public void download(V2TIMMessage v2TIMMessage,  String path) {
        if (v2TIMMessage == null) {
            return;
        }
        // A message with an empty ID gets a failure StatusDetail carrying that empty ID, whereas a
        // null message returns with no event at all.
        if (TextUtils.isEmpty(v2TIMMessage.getMsgID())) {
            EventDispatcher.getInstance().post(new StatusDetail(false, v2TIMMessage.getMsgID(), 0));
            return;
        }
        // Returns silently for a message that is already in the map, so a second tap does not
        // start a second fetch.
        if (isDownloading(v2TIMMessage.getMsgID())) {
            return;
        }

        // A message without a file element reports failure right away and never enters the map.
        V2TIMFileElem fileElem = ChatMessageItem.getFileElem(v2TIMMessage);
        if (fileElem == null) {
            EventDispatcher.getInstance().post(new StatusDetail(false, v2TIMMessage.getMsgID(), 0));
            return;
        }

        markStarted(v2TIMMessage.getMsgID());
        // The no-argument Handler binds to the calling thread's Looper, so all completion
        // runnables run back on the thread that called download.
        final Handler handler = new Handler();

        // The URL lookup is asynchronous. The map entry stays until one of the callback paths
        // removes it.
        fileElem.getUrl(new UrlCallback(this, handler, v2TIMMessage, path, fileElem));
    }

    /**
     * URL获取后的回调
     */
    static class UrlCallback implements V2TIMValueCallback<String> {
        /**
         * These fields carry everything later stages need. The listener, the download task and the
         * result runnables all reach tracker, handler, message, path and file element through this
         * one callback instance.
         */
        private final DownloadTracker tracker;
        private final Handler handler;
        private final V2TIMMessage message;
        private final String filePath;
        private final V2TIMFileElem elem;

        UrlCallback(DownloadTracker tracker, Handler handler, V2TIMMessage message, String filePath, V2TIMFileElem elem) {
            this.tracker = tracker;
            this.handler = handler;
            this.message = message;
            this.filePath = filePath;
            this.elem = elem;
        }

        /**
         * Moves the blocking HTTP call off this callback onto TaskExecutor. The listener and the
         * task both hold this callback to reach the shared state.
         */
        @Override
        public void onSuccess(String url) {
            // 进度监听
            ProgressResponseBody.ProgressListener progressListener = new DownloadProgressListener(this);
            // 提交下载任务
            TaskExecutor.instance.execute(new DownloadTask(this, progressListener, url));
        }

        @Override
        public void onError(int code, String desc) {
            // When the URL cannot be obtained, cleanup and the failure event run on the handler's
            // thread, the same as for download failures.
            handler.post(new RemoveTaskRunnable(this));
        }

        static class DownloadProgressListener implements ProgressResponseBody.ProgressListener {
            private final UrlCallback callback;

            DownloadProgressListener(UrlCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                int oldProgress = callback.tracker.getProgress(callback.message.getMsgID());
                // The ratio is computed in float and then truncated. For example, 512 of 2048
                // bytes gives 0.25 × 100 = 25.
                int currentProgress = (int) (1.0f * bytesRead / contentLength * 100);

                // Runs on the download thread; the concurrent map lets the UI thread read
                // getProgress at the same time.
                callback.tracker.setProgress(callback.message.getMsgID(), currentProgress);

                // Posts an event only when progress rose by at least one point over the previously
                // stored value. Repeated reads at 25% update the map but post nothing.
                if (currentProgress - oldProgress >= 1) {
                    EventDispatcher.getInstance().post(new StatusDetail(true, callback.message.getMsgID(), currentProgress));
                }
            }
        }

        static class DownloadTask implements Runnable {
            private final UrlCallback callback;
            private final ProgressResponseBody.ProgressListener progressListener;
            private final String url;

            DownloadTask(UrlCallback callback, ProgressResponseBody.ProgressListener progressListener, String url) {
                this.callback = callback;
                this.progressListener = progressListener;
                this.url = url;
            }

            @Override
            public void run() {
                boolean isSuccess = false;

                try {
                    // Builds a Retrofit service whose client reports body reads to
                    // progressListener, then executes the request synchronously on this worker
                    // thread.
                    ApiResponse<ResponseBody> response = new ApiResponse<>(ApiManager.createService(FileDownloadApi.class,
                            ApiManager.createRetrofitWithDns(true, "", progressListener))
                            .downloadFile(url).execute());
                    ResponseBody body = response.getBody();
                    if (response.isSuccessful() && body != null) {
                        File file = new File(callback.filePath);
                        // Creates the parent directory first so the write in saveResponseBody has
                        // somewhere to go.
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            FileHelper.createDir(parentFile.getPath());
                        }

                        // Success needs three things: the body was saved, the path is a regular
                        // file, and its length equals the size reported by the file element. A
                        // truncated 900-byte file for a 1000-byte element counts as failure.
                        if (FileHelper.saveResponseBody(body, callback.filePath) && file.isFile() && file.length() == callback.elem.getFileSize()) {
                            isSuccess = true;
                        }
                    }
                } catch (Exception ignored) {
                }

                // Any exception from the request or the write leaves isSuccess false and takes the
                // failure path.
                if (isSuccess) {
                    callback.handler.post(new DownloadSuccessRunnable(this));
                } else {
                    // The file is deleted before failure is reported, so the target path never
                    // keeps partial data.
                    FileHelper.deleteFile(callback.filePath);
                    callback.handler.post(new DownloadFailureRunnable(this));
                }
            }

            static class DownloadSuccessRunnable implements Runnable {
                private final DownloadTask task;

                DownloadSuccessRunnable(DownloadTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // On the handler thread, drops the map entry and then posts a TextHolder
                    // followed by a StatusDetail at 100.
                    task.callback.tracker.clearTask(task.callback.message.getMsgID());
                    EventDispatcher.getInstance().post(new TextHolder(task.callback.message.getMsgID()));
                    EventDispatcher.getInstance().post(new StatusDetail(true, task.callback.message.getMsgID(), 100));
                }
            }

            static class DownloadFailureRunnable implements Runnable {
                private final DownloadTask task;

                DownloadFailureRunnable(DownloadTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // Drops the map entry so isDownloading turns false and a retry is allowed,
                    // then reports failure with progress 0.
                    task.callback.tracker.removeTask(task.callback.message.getMsgID());
                    EventDispatcher.getInstance().post(new StatusDetail(false, task.callback.message.getMsgID(), 0));
                }
            }
        }

        static class RemoveTaskRunnable implements Runnable {
            private final UrlCallback callback;

            RemoveTaskRunnable(UrlCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // The URL-error path does the same cleanup as the download-failure path.
                callback.tracker.removeTask(callback.message.getMsgID());
                EventDispatcher.getInstance().post(new StatusDetail(false, callback.message.getMsgID(), 0));
            }
        }
    }

    /**
     * Removing the key makes isDownloading false for this ID; listeners are notified so the item
     * redraws without a progress indicator.
     */
    private void removeTask(String messageId) {
        progressMap.remove(messageId);
        AdvancedMessageNotifier.getInstance().notifyNewMessage(null);
    }

    /**
     * Does the same as removeTask; it is the one the success path calls.
     */
    private void clearTask(String messageId) {
        progressMap.remove(messageId);
        AdvancedMessageNotifier.getInstance().notifyNewMessage(null);
    }

    public int getProgress(String messageId) {
        // Empty and unknown IDs both read as 0, so callers cannot tell "not started" from "0%";
        // use isDownloading for that.
        if (TextUtils.isEmpty(messageId)) {
            return 0;
        }

        Integer progress = progressMap.get(messageId);
        return progress != null ? progress : 0;
    }

    /**
     * 判断消息是否还在下载中
     */
    public boolean isDownloading(String messageId) {
        return !TextUtils.isEmpty(messageId) && progressMap.containsKey(messageId);
    }

    private void setProgress(String messageId, int progress) {
        progressMap.put(messageId, progress);
    }
}
