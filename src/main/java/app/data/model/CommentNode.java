package app.data.model;

import net.evretro.hsj.model.Comment;

/**
 * Attaches an int depth and an int rank to a Comment, each field set directly from the matching
 * constructor argument.
 */
public class CommentNode {
    public int depth;
    public Comment comment;
    public int rank;

    public CommentNode(int depth, Comment comment, int rank) {
        super();
        this.comment = comment;
        this.rank = rank;
        this.depth = depth;
    }
}
