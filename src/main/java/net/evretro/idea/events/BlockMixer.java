/*
 * Declares a public class with no fields or methods, only the default constructor.
 */
package net.evretro.idea.events;

public class BlockMixer {
}
