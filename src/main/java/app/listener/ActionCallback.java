/*
 * Reports an action's outcome: success, or an error with an int and a string.
 */
package app.listener;

public interface ActionCallback {
    void onSuccess();

    void onError(int i, String str);
}
