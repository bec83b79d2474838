package net.evretro.idea.events;

/**
 * Asks the draw idea page to show the idea's full content again.
 */
public class RefreshFullContentEvent {
}
