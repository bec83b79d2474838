/*
 * Holds one mutable integer count set at construction.
 */
package app.data.model;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
