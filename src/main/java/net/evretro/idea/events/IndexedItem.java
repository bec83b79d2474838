/*
 * Wraps a read-only int index. Static fields step and total start at one and zero.
 */
package net.evretro.idea.events;

public class IndexedItem {
    public static int step;
    public static int total;

    static {
        total = 0;
        step = 1;
    }

    private int index;

    public IndexedItem(int index) {
        this.index = -1;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
