/*
 * Callback delivering one string result, named jsonResult, on success.
 */
package app.listener2;

public interface StringResultCallback {
    void onSuccess(String jsonResult);
}
