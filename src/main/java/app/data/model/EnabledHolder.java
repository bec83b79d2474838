/*
 * Holds one mutable boolean enabled flag set at construction.
 */
package app.data.model;

public class EnabledHolder {
    public boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
