/*
 * Holds one mutable integer count set at construction.
 */
package app.data.model;

public class CounterHolder {
    public int count;

    public CounterHolder(int count) {
        this.count = count;
    }
}
