package event;

/**
 * Posted when the user blocks or unblocks a topic, so that lists showing topics can reload.
 */
public class TopicBlockChangedEvent {
}
