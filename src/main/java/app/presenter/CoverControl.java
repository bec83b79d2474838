package app.presenter;

/**
 * Player control interface.
 */
public interface CoverControl extends PlayerCallback {

    /**
     * Hide play loading.
     */
    void hideLoading();

    /**
     * Set buffering state.
     */
    void setBufferingState(int state);

    /**
     * Show error hint.
     */
    void showError();

    /**
     * Set player visibility.
     */
    void setPlayerVisible(boolean isVisible);

    /**
     * Hide error hint.
     */
    void hideError();

    /**
     * Show play loading.
     */
    void showLoading();

    /**
     * Set top bar visible state
     */
    void setTopBarVisible(boolean visible);

    /**
     * Completed
     */
    void onPlayCompleted();

    /**
     * Aborted
     */
    void onPlayAborted();

    /**
     * Hidden
     */
    void onHidden();
}
