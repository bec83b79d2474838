package app.component;

import cover.CoverGroup;

/**
 * The callback may be null; EventDispatcher passes null when sending without one.
 */
public interface EventSender {

    /**
     * Send an event with callback.
     */
    void sendEvent(String key, Object value, CoverGroup.Callback callback);
}
