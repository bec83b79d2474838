/*
 * Pairs a string label with a boolean flag as public mutable fields.
 */
package app.data.model;

public class LabeledFlag {
    public String label;
    public boolean flag;

    public LabeledFlag(String label, boolean flag) {
        this.label = label;
        this.flag = flag;
    }
}
