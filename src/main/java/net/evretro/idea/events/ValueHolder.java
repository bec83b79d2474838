/*
 * Wraps an int that is read through getValue. The field itself is package-private.
 */
package net.evretro.idea.events;

public class ValueHolder {
    int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
