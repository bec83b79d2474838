package app.component;

/**
 * Base component that keeps the sender it reports its events to.
 */
public abstract class BaseComponent implements Lifecycle2 {
    /**
     * Set by the manager on attach and set to null on detach or destroy.
     */
    public IntEventSender host;

    public void setHost(IntEventSender listener) {
        host = listener;
    }

    public IntEventSender getHost() {
        return host;
    }
}
