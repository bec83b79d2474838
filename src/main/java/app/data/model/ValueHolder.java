/*
 * Wraps one int value in a mutable object with a public field.
 */
package app.data.model;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        super();
        this.value = value;
    }
}
