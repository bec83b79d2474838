/*
 * Holds a list of saved publish drafts as JSON-bound data. The outer class wraps only the list.
 * Each nested item carries one draft's text, its local image paths, a save time and a work id.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * @description: 发布草稿实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishDrafts {
    /**
     * Null until set. The public field and its accessors reach the same list, so a change through
     * either is seen by the other.
     */
    public ArrayList<PublishDraftItem> allDrafts;
    public ArrayList<PublishDraftItem> getAllDrafts() {
        return allDrafts;
    }
    public void setAllDrafts(ArrayList<PublishDraftItem> allDrafts) {
        this.allDrafts = allDrafts;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PublishDraftItem {

        private String content;
        private ArrayList<String> localImgPaths;
        /**
         * Stored as a long and set only through setSaveTime; no clock is read here.
         */
        private long saveTime;
        private String workId;

        public String getContent() {
            return content;
        }

        public ArrayList<String> getLocalImgPaths() {
            return localImgPaths;
        }

        public long getSaveTime() {
            return saveTime;
        }

        public String getWorkId() {
            return workId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLocalImgPaths(ArrayList<String> localImgPaths) {
            this.localImgPaths = localImgPaths;
        }

        public void setSaveTime(long saveTime) {
            this.saveTime = saveTime;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }
    }

}
