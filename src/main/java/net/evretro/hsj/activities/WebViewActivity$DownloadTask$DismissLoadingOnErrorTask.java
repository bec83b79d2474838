/*
 * Posted to the UI thread when DownloadTask.run catches an exception; it only closes the
 * activity's loading dialog, so the screen is not left blocked.
 */
package net.evretro.hsj.activities;

class WebViewActivity$DownloadTask$DismissLoadingOnErrorTask implements Runnable {

    final WebViewActivity$DownloadTask downloadTask;

    WebViewActivity$DownloadTask$DismissLoadingOnErrorTask(WebViewActivity$DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        downloadTask.activity.dismissBaseLoadingDialog();
    }
}
