/*
 * Success-or-failure callback; failure carries an error description as a String.
 */
package net.evretro.hsj.callback;

public interface RequestCallback {
    void onSuccess();
    void onError(String error);
}
