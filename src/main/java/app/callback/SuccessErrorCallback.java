/*
 * Listener for an outcome that either succeeds with no value or fails with a message.
 */
package app.callback;

public interface SuccessErrorCallback {
    void onSuccess();
    void onError(String error);
}
