/*
 * Callback reporting only an error, passed to it as a message string.
 */
package app.listener2;

public interface ErrorCallback {
    void onError(String message);
}
