/*
 * Wraps one int count in a mutable object with a public field.
 */
package app.data.model;

public class CounterHolder2 {
    public int count;

    public CounterHolder2(int count) {
        super();
        this.count = count;
    }
}
