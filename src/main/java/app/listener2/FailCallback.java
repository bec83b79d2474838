/*
 * Callback reporting only a failure, passed to it as an error string.
 */
package app.listener2;

public interface FailCallback {
    void onFail(String error);
}
