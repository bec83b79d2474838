package net.evretro.idea.events;

/**
 * Event that carries one text from a web page to the screens that listen for it.
 */
public class StringBox {
    public final String text;

    public StringBox(String text) {
        this.text = text;
    }
}
