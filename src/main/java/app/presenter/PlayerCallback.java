package app.presenter;

/**
 * Player event callback
 */
public interface PlayerCallback {

    /**
     * Start playback
     */
    void onPlayStart();

    /**
     * Completed
     */
    void onPlayCompleted();

    /**
     * Aborted
     */
    void onPlayAborted();

    /**
     * Retry state
     */
    void onPlayRetry();

    /**
     * Back
     */
    void onBack();

    /**
     * Hidden
     */
    void onHidden();
}
