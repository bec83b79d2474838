/*
 * Binds a JSON object holding a list of Comment entries and a count; unknown properties are
 * ignored.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.Comment;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentResult {
    /**
     * No initializer, so comments is null, not empty, when the JSON omits it.
     */
    ArrayList<Comment> comments;
    int count;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
