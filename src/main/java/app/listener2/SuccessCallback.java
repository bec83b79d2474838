/*
 * Callback with a single onSuccess method that carries no value.
 */
package app.listener2;

public interface SuccessCallback {
    void onSuccess();
}
