/*
 * Holds a string that cannot be reassigned after construction.
 */
package app.data.model;

public class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
