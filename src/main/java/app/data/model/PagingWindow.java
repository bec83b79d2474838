/*
 * Holds an index, a count and a total, keeping the count from going below zero.
 */
package app.data.model;

public class PagingWindow {
    public int index;
    public int count;
    public int total;

    public PagingWindow(int index, int count, int total) {
        super();
        this.index = index;
        // A negative count such as -3 is stored as 0; index and total are kept unchecked.
        if (count < 0) {
            count = 0;
        }

        this.count = count;
        this.total = total;
    }
}
