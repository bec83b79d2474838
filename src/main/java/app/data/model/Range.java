/*
 * Holds integer start and end bounds; the constructor does not check their order.
 */
package app.data.model;

public class Range {
    public int start;
    public int end;

    public Range(final int start, final int end) {
        this.start = start;
        this.end = end;
    }
}
