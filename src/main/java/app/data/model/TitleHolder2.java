/*
 * Wraps one title string in a mutable object with a public field.
 */
package app.data.model;

public class TitleHolder2 {
    public String title;

    public TitleHolder2(String title) {
        super();
        this.title = title;
    }
}
