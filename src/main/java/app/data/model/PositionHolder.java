/*
 * Holds one mutable integer position set at construction.
 */
package app.data.model;

public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
