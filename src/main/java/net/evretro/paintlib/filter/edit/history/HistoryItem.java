/*
 * Base history entry holding only an index, which stays -1 until set.
 */
package net.evretro.paintlib.filter.edit.history;

public class HistoryItem {

    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

}
