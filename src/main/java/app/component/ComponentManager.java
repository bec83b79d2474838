package app.component;

/**
 * The default implementation ignores a second attach of a component that is already attached.
 */
public interface ComponentManager {

    /**
     * Attach and start
     */
    void attach(BaseComponent component);

    /**
     * Detach
     *
     * @return true if the component was attached, false otherwise
     */
    boolean detach(BaseComponent component);

    /**
     * Destroy
     */
    void destroy();
}
