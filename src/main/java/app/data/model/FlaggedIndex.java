/*
 * Pairs an integer index with a boolean flag for that index.
 */
package app.data.model;

public class FlaggedIndex {
    public int index;
    public boolean flagged;

    public FlaggedIndex(int index, boolean flagged) {
        this.index = index;
        this.flagged = flagged;
    }
}
