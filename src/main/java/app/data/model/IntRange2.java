/*
 * Holds a min and a max int, stored exactly as given without reordering.
 */
package app.data.model;

public class IntRange2 {
    public int min;
    public int max;

    public IntRange2(int min, int max) {
        super();
        this.min = min;
        this.max = max;
    }
}
