package net.evretro.hsj.activities;

import app.net.ProgressResponseBody;

/**
 * Hands the progress of a file a web page asked for on to the page's loading dialog.
 */
final class WebViewDownloadListener implements ProgressResponseBody.ProgressListener {
    final WebViewActivity activity;

    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long totalBytesRead, long contentLength, boolean done) {
        activity.onDownloadProgress(totalBytesRead, contentLength, done);
    }
}
