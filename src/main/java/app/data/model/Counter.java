/*
 * Holds a per-instance index alongside two class-wide integers.
 */
package app.data.model;

public class Counter {
    /**
     * These statics are shared by every instance and by the whole process, and they are mutable
     * without any synchronization.
     */
    public static int defaultStep = 1;
    public static int sharedCount = 0;
    public int index = -1;

    public Counter(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
