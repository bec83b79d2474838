/*
 * Holds one mutable boolean value set at construction.
 */
package app.data.model;

public class SwitchHolder {
    public boolean value;

    public SwitchHolder(boolean value) {
        this.value = value;
    }
}
