/*
 * Two-outcome callback: onSuccess with no data, onError with a message string.
 */
package net.evretro.hsj.callback;

public interface ResultCallback {
    void onSuccess();
    void onError(String message);
}
