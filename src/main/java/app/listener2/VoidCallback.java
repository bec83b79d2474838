/*
 * Callback with a single onDone method that signals completion without a value.
 */
package app.listener2;

public interface VoidCallback {
    void onDone();
}
