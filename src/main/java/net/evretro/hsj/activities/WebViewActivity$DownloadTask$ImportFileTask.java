/*
 * Runs on the UI thread once the file is saved, and branches on the download's mode. Mode 0 treats
 * the file as a brush package: it closes the loading dialog, derives a suggested name from the
 * file name without its extension, and opens the package chooser with a BrushInstallCallback. Any
 * other mode imports the file asynchronously as a canvas draft, with BrushDownloadCallback
 * handling the result. In that branch the loading dialog stays up until the callback's onComplete.
 */
package net.evretro.hsj.activities;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.evretro.database.managers.DraftPackager;
import app.brush2.BrushPackageLoader;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;

class WebViewActivity$DownloadTask$ImportFileTask implements Runnable {

    final WebViewActivity$DownloadTask downloadTask;

    WebViewActivity$DownloadTask$ImportFileTask(WebViewActivity$DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        if (downloadTask.mode == 0) {//笔刷
            downloadTask.activity.dismissBaseLoadingDialog();
            // Stays null when the file is missing or when either name check finds an empty string;
            // the chooser then receives null as the name.
            String fileName = null;
            File file = new File(downloadTask.filePath);
            if (file.exists()) {
                String name = file.getName();
                if (!TextUtils.isEmpty(name)) {
                    String prefix = FileHelper.getFileNameWithoutExtension(name);
                    if (!TextUtils.isEmpty(prefix)) {
                        fileName = prefix;
                    }
                }
            }
            BrushPackageLoader brushFile = new BrushPackageLoader();
            ArrayList brushIds = new ArrayList<>();
            DialogUtils.showBrushPackageChooserDefault(downloadTask.activity,
                    new WebViewActivity$DownloadTask$ImportFileTask$BrushInstallCallback(this, brushFile, brushIds),
                    2, fileName);
        } else {//画布
            DraftPackager.DraftCallback callback = new WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback(this);
            // Results arrive through the callback rather than a return value, so nothing after
            // this call may assume the import has finished.
            DraftPackager.importDraftAsync(true, null, downloadTask.filePath, FileHelper.getDraftDir(), callback, "", true);
        }
    }
}
