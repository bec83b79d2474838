/*
 * Pairs a boolean enabled flag with a string label as public mutable fields.
 */
package app.data.model;

public class ToggleLabel {
    public boolean enabled;
    public String label;

    public ToggleLabel(boolean enabled, String label) {
        super();
        this.enabled = enabled;
        this.label = label;
    }
}
