/*
 * Holds two strings given at construction in public, mutable fields.
 */
package net.evretro.idea.events;

public class NamePair {
    public String first;
    public String second;

    public NamePair(int id, String first, String second) {
        this.first = first;
        this.second = second;
    }
}
