/*
 * Pairs a name string with an int count as public mutable fields.
 */
package app.data.model;

public class NamedCount {
    public String name;
    public int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
