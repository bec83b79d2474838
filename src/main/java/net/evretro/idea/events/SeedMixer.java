/*
 * Declares an empty class. LevelEvent extends it and inherits nothing from it.
 */
package net.evretro.idea.events;

public class SeedMixer {
}
