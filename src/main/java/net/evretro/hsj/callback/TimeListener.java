/*
 * Reports a new duration, as a long, for the given id.
 */
package net.evretro.hsj.callback;

public interface TimeListener {
    void onTimeChanged(int id, long duration);
}
