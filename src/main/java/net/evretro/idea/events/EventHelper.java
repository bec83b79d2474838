package net.evretro.idea.events;

/**
 * Posted once a work is set on top of its author's list, or taken off it.
 */
public class EventHelper {
}
