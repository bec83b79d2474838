/*
 * Wraps a reply-thread response: the ResultBase fields plus one data object. That object holds a
 * main comment and a list of child comments, parsed by Jackson with unknown properties skipped.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoreReplyBean extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * mainFloor has a getter but no setter, unlike children. Both are null when their JSON
         * keys are absent.
         */
        private Comment mainFloor;
        private ArrayList<Comment> children;

        public Comment getMainFloor() {
            return mainFloor;
        }

        public ArrayList<Comment> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<Comment> children) {
            this.children = children;
        }
    }
}
