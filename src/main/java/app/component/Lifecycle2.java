package app.component;

/**
 * Component lifecycle interface.
 */
public interface Lifecycle2 {

    /**
     * Start
     */
    void start();

    /**
     * Stop
     */
    void stop();

    /**
     * Destroy
     */
    void destroy();
}
