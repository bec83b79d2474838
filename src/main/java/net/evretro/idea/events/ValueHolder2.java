package net.evretro.idea.events;

/**
 * Event that carries one int value (youth mode posts it when its state changes).
 */
public class ValueHolder2 {
    public final int value;

    public ValueHolder2(int value) {
        this.value = value;
    }
}
