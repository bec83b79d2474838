package net.evretro.idea.events;

/**
 * Posted when a storage volume is mounted or removed.
 */
public class SDCardStateChangeEvent {
}
