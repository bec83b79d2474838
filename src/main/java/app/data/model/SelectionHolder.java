/*
 * Holds one mutable selected flag set at construction.
 */
package app.data.model;

public class SelectionHolder {
    public boolean selected;

    public SelectionHolder(boolean selected) {
        this.selected = selected;
    }
}
