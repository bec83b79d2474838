/*
 * Callback for a load outcome: success without data, or an error message.
 */
package net.evretro.hsj.listener;

public interface LoadListener {
    void onSuccess();

    void onError(String e);
}
