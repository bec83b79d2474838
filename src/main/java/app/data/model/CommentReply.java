package app.data.model;

import net.evretro.hsj.model.Comment;

/**
 * Bundles an int position, a Comment, a text string and an expanded flag into one mutable object.
 */
public class CommentReply {
    public int position;
    public Comment comment;
    public String text;
    /**
     * This false default never survives construction, since the only constructor always assigns
     * expanded.
     */
    public boolean expanded = false;

    public CommentReply(int position, Comment comment, String text, boolean expanded) {
        super();
        this.position = position;
        this.comment = comment;
        this.text = text;
        this.expanded = expanded;
    }
}
