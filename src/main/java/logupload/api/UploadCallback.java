/*
 * Signals the outcome of one upload; the upload task waits until one method is called.
 */
package logupload.api;

public interface UploadCallback {
    void onSuccess();

    void onError(String msg);
}
