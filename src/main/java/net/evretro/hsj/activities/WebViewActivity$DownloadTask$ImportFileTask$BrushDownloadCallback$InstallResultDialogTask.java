/*
 * Runs on the UI thread after a canvas package import reports its result, and tells the user how
 * many items were installed. When nothing failed this is a success toast; otherwise it is a
 * non-cancelable alert with the installed count, failure count and error detail. In both cases it
 * then serializes the installed template ids together with the download's order id to JSON, and
 * runs a script built from that JSON in the activity's WebView.
 */
package net.evretro.hsj.activities;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.JSModel;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import app.jsbridge.WebJsBridge;

//安装结果提示对话框任务
class WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback$InstallResultDialogTask implements Runnable {

    final WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback downloadCallback;
    /**
     * Number of items the importer reported as failed; zero selects the toast, any other value
     * selects the alert.
     */
    final int failedCount;
    final List brushes;
    final String detail;
    final List templateIds;

    WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback$InstallResultDialogTask(
            WebViewActivity$DownloadTask$ImportFileTask$BrushDownloadCallback downloadCallback, int failedCount,
            List brushes, String detail, List templateIds) {
        this.downloadCallback = downloadCallback;
        this.failedCount = failedCount;
        this.brushes = brushes;
        this.detail = detail;
        this.templateIds = templateIds;
    }

    @Override
    public void run() {
        WebViewActivity$DownloadTask downloadTask = downloadCallback.importFileTask.downloadTask;
        if (failedCount == 0) {
            ToastHelper.show(String.format(ResourceHelper.getString(R.string.brushes_install_success),
                    brushes.size()), ToastHelper.ToastType.SUCCESS);
        } else {
            // The format receives three arguments in order: the size of the imported list, the
            // failure count and the error detail text.
            String message = String.format(ResourceHelper.getString(R.string.brushes_install_result),
                    brushes.size(), failedCount, detail);
            // With setCancelable(false), the alert can be closed only through its OK button, whose
            // listener just dismisses it.
            AlertDialog dialog = new AlertDialog.Builder(downloadTask.activity).setCancelable(false)
                    .setTitle(ResourceHelper.getString(R.string.warning))
                    .setMessage(message)
                    .setPositiveButton(ResourceHelper.getString(R.string.str_ok),
                            (dialogInterface, which) -> dialogInterface.dismiss()).create();
            dialog.show();
        }
        //通知画布模板安装成功
        JSModel.InstallSuccessTemplates installSuccessTemplates = new JSModel.InstallSuccessTemplates();
        // This runs whether or not some items failed, so the page receives the template ids either
        // way.
        installSuccessTemplates.setTemplateIds(templateIds);
        installSuccessTemplates.setOrderId(downloadTask.orderId);
        // The decrypted string is used as a format pattern, with the JSON text as its single
        // argument.
        String format = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(installSuccessTemplates));
        WebJsBridge.runJavascript(downloadTask.activity.webview, format);
    }
}
