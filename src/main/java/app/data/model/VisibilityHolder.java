/*
 * Holds one mutable visible flag set at construction.
 */
package app.data.model;

public class VisibilityHolder {
    public boolean visible;

    public VisibilityHolder(boolean visible) {
        this.visible = visible;
    }
}
