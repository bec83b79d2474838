/*
 * Listener for the brush package chooser. When the user confirms a target package, it loads the
 * brushes from the downloaded file into that package and then deletes the file. It then reports
 * the brush ids and the order id to the WebView as JSON. Selecting a package without confirming it
 * does nothing.
 */
package net.evretro.hsj.activities;

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.JSModel;
import app.brush2.BrushPackageLoader;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;
import app.jsbridge.WebJsBridge;

//笔刷安装回调
class WebViewActivity$DownloadTask$ImportFileTask$BrushInstallCallback implements DialogUtils.BrushPackageListener {

    final WebViewActivity$DownloadTask$ImportFileTask importFileTask;
    final BrushPackageLoader brushFile;
    /**
     * The same list object is passed to loadBrushes and later sent to the page, so any ids added
     * to it during loading are the ones reported.
     */
    final ArrayList brushIds;

    WebViewActivity$DownloadTask$ImportFileTask$BrushInstallCallback(WebViewActivity$DownloadTask$ImportFileTask importFileTask,
            BrushPackageLoader brushFile, ArrayList brushIds) {
        this.importFileTask = importFileTask;
        this.brushFile = brushFile;
        this.brushIds = brushIds;
    }

    @Override
    public void onPackageSelected(BrushPackage brushPackage) {

    }

    @Override
    public void onPackageConfirmed(BrushPackage brushPackage, boolean shareDraft) {
        WebViewActivity$DownloadTask downloadTask = importFileTask.downloadTask;
        // The loader reads the file at filePath, so this call must come before the delete on the
        // next line.
        brushFile.loadBrushes(downloadTask.activity, null, downloadTask.filePath, brushIds, brushPackage, false, false, true, null, true, null);
        FileHelper.deleteFile(importFileTask.downloadTask.filePath);
        //通知笔刷安装成功
        JSModel.InstallSuccessBrushes installSuccessBrushes = new JSModel.InstallSuccessBrushes();
        installSuccessBrushes.setBrushIds(brushIds);
        installSuccessBrushes.setOrderId(importFileTask.downloadTask.orderId);
        // The JSON payload fills the single placeholder of the decrypted format pattern before the
        // result runs in the WebView.
        String format = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(installSuccessBrushes));
        WebJsBridge.runJavascript(importFileTask.downloadTask.activity.webview, format);
    }
}
