/*
 * Callback with onSuccess and onError(String), the same shape as ResultStatusCallback.
 */
package app.listener2;

public interface StatusCallback {
    void onSuccess();
    void onError(String error);
}
