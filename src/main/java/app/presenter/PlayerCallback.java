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
     * Retry state
     */
    void onPlayRetry();

    /**
     * Back
     */
    void onBack();
}
