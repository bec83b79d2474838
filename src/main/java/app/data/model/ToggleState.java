/*
 * Pairs an int value with a boolean enabled flag as public mutable fields.
 */
package app.data.model;

public class ToggleState {
    public int value;
    public boolean enabled;

    public ToggleState(int value, boolean enabled) {
        super();
        this.value = value;
        this.enabled = enabled;
    }
}
