/*
 * Wraps one int number in a mutable object with a public field.
 */
package app.data.model;

public class NumberHolder {
    public int number;

    public NumberHolder(int number) {
        super();
        this.number = number;
    }
}
