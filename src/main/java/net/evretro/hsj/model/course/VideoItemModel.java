/*
 * Describes one course video entry: a chapter label, a url, a size and a time. It is a Jackson
 * bean with unknown fields ignored.
 */
package net.evretro.hsj.model.course;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoItemModel {
    private String chapter;
    private String url;
    /**
     * size is a long and time an int; neither unit is fixed in this class, and both default to 0
     * when missing from the JSON.
     */
    private long size;
    private int time;

    public String getChapter() {
        return chapter;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
