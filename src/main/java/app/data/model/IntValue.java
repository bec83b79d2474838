/*
 * Holds one mutable integer value set at construction.
 */
package app.data.model;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
