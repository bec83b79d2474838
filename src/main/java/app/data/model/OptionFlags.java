/*
 * Extends BaseModel with two independent public flags, enabled and visible, both set by the
 * constructor.
 */
package app.data.model;

public class OptionFlags extends BaseModel {
    public boolean enabled;
    public boolean visible;

    public OptionFlags(boolean enabled, boolean visible) {
        super();
        this.enabled = enabled;
        this.visible = visible;
    }
}
