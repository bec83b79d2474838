/*
 * Bundles four strings (title, subtitle, summary, hint) and an int code into one mutable object
 * with public fields.
 */
package net.evretro.idea.events;

public class TextBundle {
    public String title;
    public String subtitle;
    public String summary;
    public String hint;
    public int code;

    public TextBundle(String title, String subtitle, String summary, String hint, int code) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.hint = hint;
        this.code = code;
    }
}
