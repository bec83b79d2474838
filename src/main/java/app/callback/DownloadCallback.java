/*
 * Listener for one download that reports fractional progress, the running OkHttp call, the
 * expected byte total, and failure or the saved path.
 */
package app.callback;

import okhttp3.Call;

public interface DownloadCallback {
    void onPercentChanged(float percent);

    /**
     * Hands over the live OkHttp Call so the receiver can hold it, for example to cancel it
     * through Call.cancel.
     */
    void onCallStarted(Call call);

    void onTotalBytes(long totalBytes);

    void onError(String message);

    void onSuccess(String savePath);
}
