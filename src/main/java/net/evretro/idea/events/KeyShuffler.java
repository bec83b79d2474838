/*
 * Declares a public class with no members beyond the default constructor.
 */
package net.evretro.idea.events;

public class KeyShuffler {
}
