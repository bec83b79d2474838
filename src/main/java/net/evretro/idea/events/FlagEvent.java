/*
 * Carries one public boolean flag, set at construction and mutable afterward.
 */
package net.evretro.idea.events;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
