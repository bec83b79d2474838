package net.evretro.idea.events;

/**
 * Event of a work detail pager that asks the list it came from for more works: start is the list type,
 * end the list's entry (sort type or category), id the user of the last work, text the request id.
 */
public class TextRange {
    public final int start;
    public final int end;
    public final int id;
    public final String text;

    public TextRange(int start, int end, int id, String text) {
        this.start = start;
        this.end = end;
        this.id = id;
        this.text = text;
    }
}
