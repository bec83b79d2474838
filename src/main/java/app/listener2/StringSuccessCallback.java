/*
 * Callback delivering a single string result through its onSuccess method.
 */
package app.listener2;

public interface StringSuccessCallback {
    void onSuccess(String result);
}
