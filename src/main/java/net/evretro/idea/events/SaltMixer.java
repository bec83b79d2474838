/*
 * Declares an empty public class that has neither fields nor methods.
 */
package net.evretro.idea.events;

public class SaltMixer {
}
