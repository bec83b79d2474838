/*
 * Holds three ints fixed at construction and readable only through getters. The fields are private
 * and there are no setters, so an instance never changes after it is built.
 */
package net.evretro.idea.events;

public class IntTriple {
    private int first;
    private int second;
    private int third;

    public IntTriple(int first, int second, int third) {
        this.first = 0;
        this.second = 0;
        this.third = 0;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getFirst() {
        return this.first;
    }

    public int getThird() {
        return this.third;
    }

    public int getSecond() {
        return this.second;
    }
}
