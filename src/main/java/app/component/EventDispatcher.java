/*
 * Adapts the int-event interface to an EventSender. Every event, int or object, ends in
 * sendEventWithCallback, which silently drops it when no receiver was given.
 */
package app.component;

import cover.CoverGroup;

public final class EventDispatcher implements IntEventSender {

    public EventSender receiver;

    public EventDispatcher(EventSender receiver) {
        this.receiver = receiver;
    }

    public void sendEvent(String key, Object value) {
        sendEventWithCallback(key, value, null);
    }

    @Override
    public void dispatchIntEvent(String key, int value) {
        // The int is boxed and sent with a null callback.
        sendEvent(key, value);
    }

    public void sendEventWithCallback(String key, Object value, CoverGroup.Callback callback) {
        if (receiver == null) {
            return;
        }
        receiver.sendEvent(key, value, callback);
    }
}
