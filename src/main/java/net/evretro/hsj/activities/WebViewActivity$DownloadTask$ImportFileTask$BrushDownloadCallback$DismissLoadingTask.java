/*
 * Posted to the UI thread from BrushDownloadCallback.onComplete, it closes the loading dialog once
 * the canvas import finishes. It reaches the activity through the callback, then its
 * ImportFileTask, then that task's DownloadTask.
 */
package net.evretro.hsj.activities;

//关闭加载对话框任务
class WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback$DismissLoadingTask implements Runnable {

    final WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback downloadCallback;

    WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback$DismissLoadingTask(
            WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        downloadCallback.importFileTask.downloadTask.activity.dismissBaseLoadingDialog();
    }
}
