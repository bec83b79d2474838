/*
 * Holds two ints, first and second, readable either through the public fields or through the
 * matching getters.
 */
package app.data.model;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
