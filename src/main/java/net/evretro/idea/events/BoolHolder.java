/*
 * Wraps one mutable boolean, so every holder of the same instance sees any change to value.
 */
package net.evretro.idea.events;

public class BoolHolder {
    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
