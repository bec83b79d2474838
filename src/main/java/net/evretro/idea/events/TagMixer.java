/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package net.evretro.idea.events;

public class TagMixer {
}
