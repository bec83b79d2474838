/*
 * Holds an int id, two strings and an int count as public, mutable fields.
 */
package net.evretro.idea.events;

public class ItemRecord {
    public int id;
    public String name;
    public String label;
    public int count;

    public ItemRecord(int id, String name, String label, int count) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.count = count;
    }
}
