/*
 * Holds two mutable ints in public fields, both set at construction.
 */
package net.evretro.idea.events;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
