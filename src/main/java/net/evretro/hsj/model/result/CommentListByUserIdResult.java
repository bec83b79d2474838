/*
 * Reply carrying a list of Comment objects under data, kept in server order; a missing data
 * property leaves the list null rather than empty.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.Comment;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentListByUserIdResult extends ResultBase {
    private ArrayList<Comment> data;

    public ArrayList<Comment> getData() {
        return data;
    }

    public void setData(ArrayList<Comment> data) {
        this.data = data;
    }
}
