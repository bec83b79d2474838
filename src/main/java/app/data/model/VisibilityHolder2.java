/*
 * Wraps one boolean visible flag in a mutable object with a public field.
 */
package app.data.model;

public class VisibilityHolder2 {
    public boolean visible;

    public VisibilityHolder2(boolean visible) {
        super();
        this.visible = visible;
    }
}
