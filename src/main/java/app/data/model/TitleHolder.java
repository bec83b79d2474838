/*
 * Holds one mutable title string set at construction.
 */
package app.data.model;

public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
