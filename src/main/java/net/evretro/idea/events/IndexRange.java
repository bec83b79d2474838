package net.evretro.idea.events;

/**
 * Event of a work's changed like state: index is the work id, offset its like count, length whether
 * the user likes it (1) or not (0).
 */
public class IndexRange {
    public final int index;
    public final int offset;
    public final int length;

    public IndexRange(int index, int offset, int length) {
        this.index = index;
        this.offset = offset;
        this.length = length;
    }
}
