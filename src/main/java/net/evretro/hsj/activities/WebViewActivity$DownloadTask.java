/*
 * Downloads a file from a URL to a local path on a background thread, then hands the file to the
 * UI thread for import. It builds a Retrofit service whose client reports progress to the
 * listener, stores the call in the activity's downloadCall field, and executes the call
 * synchronously. The activity's downloadCanceled flag is checked after the response and again
 * after saving. Any exception instead posts a task that only closes the loading dialog.
 */
package net.evretro.hsj.activities;

import app.api.FileDownloadApi;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.draw.utils.FileHelper;
import app.net.ProgressResponseBody;

import okhttp3.ResponseBody;

import retrofit2.Response;

class WebViewActivity$DownloadTask implements Runnable {

    final WebViewActivity activity;
    final ProgressResponseBody.ProgressListener progressListener;
    /**
     * 0 means a brush package and any other value a canvas draft; ImportFileTask reads this value.
     */
    final int mode;
    final String filePath;
    final String url;
    /**
     * Passed unchanged into the JSON sent back to the page, so the page can match results to its
     * request.
     */
    final int orderId;

    WebViewActivity$DownloadTask(WebViewActivity activity, ProgressResponseBody.ProgressListener progressListener,
                                 String url, String filePath, int mode, int orderId) {
        this.activity = activity;
        this.progressListener = progressListener;
        this.url = url;
        this.filePath = filePath;
        this.mode = mode;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            FileDownloadApi downloadApi = RetrofitManager.createService(FileDownloadApi.class,
                    RetrofitManager.buildRetrofit(progressListener));
            activity.downloadCall = downloadApi.downloadFile(url);
            Response<ResponseBody> response = activity.downloadCall.execute();
            // If cancelled before saving, the method returns without writing anything and without
            // posting any UI task.
            if (activity.downloadCanceled) {
                return;
            }
            FileHelper.saveResponseBody(response.body(), filePath);
            // If cancelled during the save, the written file is deleted and no import task is
            // posted.
            if (activity.downloadCanceled) {
                FileHelper.deleteFile(filePath);
                return;
            }
            //处理数据
            activity.runOnUiThread(new WebViewActivity$DownloadTask$ImportFileTask(this));
        } catch (Exception e) {
            activity.runOnUiThread(new WebViewActivity$DownloadTask$DismissLoadingOnErrorTask(this));
        }
    }
}
