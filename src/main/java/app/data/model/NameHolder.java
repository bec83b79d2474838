/*
 * Holds one mutable string name set at construction.
 */
package app.data.model;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
