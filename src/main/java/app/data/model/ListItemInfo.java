/*
 * Collects a position, name, description, size, count and enabled flag into one mutable object;
 * the constructor copies all six arguments unchanged.
 */
package app.data.model;

public class ListItemInfo {
    public int position;
    public String name;
    public String description;
    public int size;
    public int count;
    public boolean enabled;

    public ListItemInfo(int position, String name, String description, int size, int count, boolean enabled) {
        super();
        this.position = position;
        this.name = name;
        this.description = description;
        this.size = size;
        this.count = count;
        this.enabled = enabled;
    }
}
