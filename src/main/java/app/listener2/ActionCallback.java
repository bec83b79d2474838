/*
 * Callback reporting completion: onSuccess with no value, or onError carrying a message string.
 */
package app.listener2;

public interface ActionCallback {
    void onSuccess();
    void onError(String message);
}
