/*
 * Callback that delivers a single int result, named count, to its caller.
 */
package app.callback4;

public interface IntCallback {
    void onResult(int count);
}
