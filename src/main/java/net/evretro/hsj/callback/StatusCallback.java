/*
 * Same shape as RequestCallback and ResultCallback: success, or failure with a message.
 */
package net.evretro.hsj.callback;

public interface StatusCallback {
    void onSuccess();
    void onError(String message);
}
