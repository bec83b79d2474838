package app.component;

/**
 * This is the host handed to components; EventDispatcher boxes the int and forwards it.
 */
public interface IntEventSender {

    /**
     * Send an int event.
     */
    void dispatchIntEvent(String key, int value);
}
