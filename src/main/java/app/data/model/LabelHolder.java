/*
 * Holds one mutable string label set at construction.
 */
package app.data.model;

public class LabelHolder {
    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
