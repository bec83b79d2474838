/*
 * Wraps one boolean enabled flag in a mutable object with a public field.
 */
package app.data.model;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        super();
        this.enabled = enabled;
    }
}
