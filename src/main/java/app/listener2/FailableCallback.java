/*
 * Callback reporting success or error, with neither method carrying any value.
 */
package app.listener2;

public interface FailableCallback {
    void onSuccess();
    void onError();
}
