/*
 * Callback reporting success, or an error described by a string.
 */
package app.listener2;

public interface ResultStatusCallback {
    void onSuccess();
    void onError(String error);
}
