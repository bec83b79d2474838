/*
 * Pairs a mutable int count with a boolean flag, both public and set at construction.
 */
package net.evretro.idea.events;

public class CountFlag {
    public int count;
    public boolean flag;

    public CountFlag(int count, boolean flag) {
        this.count = count;
        this.flag = flag;
    }
}
