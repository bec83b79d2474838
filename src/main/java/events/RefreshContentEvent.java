package events;

/**
 * Asks the draw idea editor to show the idea's full content again.
 */
public class RefreshContentEvent {
}
