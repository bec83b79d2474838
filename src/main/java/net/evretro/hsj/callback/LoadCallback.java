/*
 * Callback that reports a load outcome: onSuccess on completion, or onError with a message.
 */
package net.evretro.hsj.callback;

public interface LoadCallback {
    void onSuccess();
    void onError(String message);
}
