/*
 * Reply to adding a comment: the base reply fields plus the Comment the server returns, null when
 * absent.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.Comment;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCommentResult extends ResultBase {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
