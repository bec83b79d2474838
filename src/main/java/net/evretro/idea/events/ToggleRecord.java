/*
 * Holds an enabled flag, a String key and an int priority in public, mutable fields.
 */
package net.evretro.idea.events;

public class ToggleRecord {
    public boolean enabled;
    public String key;
    public int priority;

    public ToggleRecord(boolean enabled, String key, int priority) {
        this.enabled = enabled;
        this.key = key;
        this.priority = priority;
    }
}
