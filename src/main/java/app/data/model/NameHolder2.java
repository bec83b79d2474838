/*
 * Wraps one name string in a mutable object with a public field.
 */
package app.data.model;

public class NameHolder2 {
    public String name;

    public NameHolder2(String name) {
        super();
        this.name = name;
    }
}
