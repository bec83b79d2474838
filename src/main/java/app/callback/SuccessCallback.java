/*
 * Two-step listener that is told when work begins and when it succeeds, with no error path.
 */
package app.callback;

public interface SuccessCallback {
    void onStart();
    void onSuccess();
}
