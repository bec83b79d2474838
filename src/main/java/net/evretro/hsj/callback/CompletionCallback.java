/*
 * Callback with one argument-free method, signalling that work has finished.
 */
package net.evretro.hsj.callback;

public interface CompletionCallback {
    void onCompleted();
}
