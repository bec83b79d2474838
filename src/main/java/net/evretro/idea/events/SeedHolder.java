/*
 * Declares a class with no fields and a single constructor taking an int.
 */
package net.evretro.idea.events;

public class SeedHolder {
    public SeedHolder(int id) {
    }
}
