/*
 * Callback delivering a single string value through its onSuccess method.
 */
package app.listener2;

public interface StringValueCallback {
    void onSuccess(String value);
}
