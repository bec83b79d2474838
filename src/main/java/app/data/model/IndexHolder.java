/*
 * Holds one integer index with a getter for it.
 */
package app.data.model;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
