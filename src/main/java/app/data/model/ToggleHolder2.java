/*
 * Wraps one boolean enabled flag, settable at construction or later.
 */
package app.data.model;

public class ToggleHolder2 {
    public boolean enabled;

    /**
     * Leaves enabled at the Java default of false.
     */
    public ToggleHolder2() {
        super();
    }

    public ToggleHolder2(boolean enabled) {
        super();
        this.enabled = enabled;
    }
}
