/*
 * A paged comment result extending ResultBase. A data wrapper holds a count and the list of
 * Comment, and a top-level hasMore flag sits beside it.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentWithReplyBean extends ResultBase {
    private DataBean data;
    /**
     * Defaults to false when absent, which a pager would read as no further page.
     */
    private boolean hasMore;

    public DataBean getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * Read from JSON on its own, so it need not match comments.size().
         */
        private int count;
        private ArrayList<Comment> comments;

        public int getCount() {
            return count;
        }

        public ArrayList<Comment> getComments() {
            return comments;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setComments(ArrayList<Comment> comments) {
            this.comments = comments;
        }
    }
}
