/*
 * Declares an empty public class with no fields and no methods.
 */
package net.evretro.idea.events;

public class PatternMixer {
}
