/*
 * Declares a public class with nothing but the default constructor.
 */
package net.evretro.idea.events;

public class RowMixer {
}
