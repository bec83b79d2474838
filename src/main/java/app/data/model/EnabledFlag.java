/*
 * Holds one boolean on top of BaseModel; the no-argument constructor leaves it false.
 */
package app.data.model;

public class EnabledFlag extends BaseModel {
    public boolean enabled = false;

    public EnabledFlag() {
    }

    public EnabledFlag(final boolean enabled) {
        this.enabled = enabled;
    }
}
