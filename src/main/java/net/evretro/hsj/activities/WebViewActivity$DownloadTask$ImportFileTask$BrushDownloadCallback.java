/*
 * Receives the canvas import outcome from DraftPackager on whatever thread reports it, and moves
 * all UI work onto the activity's UI thread. onResult posts the summary task with the imported
 * list, failure count, detail and template ids. onComplete posts the dismiss task and deletes the
 * downloaded file.
 */
package net.evretro.hsj.activities;

import java.util.List;

import net.evretro.database.managers.DraftPackager;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.FileHelper;

//画布下载安装回调
class WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback implements DraftPackager.DraftCallback {

    final WebViewActivity$DownloadTask$ImportFileTask importFileTask;

    WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback(WebViewActivity$DownloadTask$ImportFileTask importFileTask) {
        this.importFileTask = importFileTask;
    }

    @Override
    public void onResult(List<DrawInfo> drawInfoList, List<String> templateIds, int errors, String errorDetail) {
        importFileTask.downloadTask.activity.runOnUiThread(
                new WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback$InstallResultDialogTask(this,
                        errors, drawInfoList, errorDetail, templateIds));
    }

    @Override
    public void onComplete() {
        importFileTask.downloadTask.activity.runOnUiThread(
                new WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback$DismissLoadingTask(this));
        // The downloaded package is removed here, on the reporting thread rather than the UI
        // thread, after the dismiss task is posted.
        FileHelper.deleteFile(importFileTask.downloadTask.filePath);
    }
}
