/*
 * Listener for media status: prepared, error, and progress as an int.
 */
package app.listener2;

public interface MediaStatusListener {
    void onError();
    void onPrepared();
    void onMediaProgress(int progress);
}
