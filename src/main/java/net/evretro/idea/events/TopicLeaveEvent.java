package net.evretro.idea.events;

import app.data.model.ValueHolder;

/**
 * The id of a topic the user has unsubscribed from, as TopicDetailActivity posts it; the subscription list takes it
 * as its ValueHolder.
 */
public class TopicLeaveEvent extends ValueHolder {
    public TopicLeaveEvent(int topicId) {
        super(topicId);
    }
}
