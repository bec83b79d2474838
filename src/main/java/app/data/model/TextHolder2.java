/*
 * Wraps one text string in a mutable object with a public field.
 */
package app.data.model;

public class TextHolder2 {
    public String text;

    public TextHolder2(String text) {
        super();
        this.text = text;
    }
}
