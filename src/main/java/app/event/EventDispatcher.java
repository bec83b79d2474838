package app.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's name for the default EventBus: both accessors hand back EventBus.getDefault().
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
