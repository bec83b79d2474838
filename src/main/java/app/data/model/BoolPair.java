/*
 * Pairs two mutable booleans whose meaning is set by whoever uses them.
 */
package app.data.model;

public class BoolPair {
    public boolean first;
    public boolean second;

    public BoolPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
