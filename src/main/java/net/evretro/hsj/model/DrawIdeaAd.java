/*
 * Holds an integer type, an image URL, an open URL, an end time and a showMore flag, mapped from
 * JSON with unknown keys skipped.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdeaAd {
    private int type;
    private String imageUrl;
    private String openUrl;
    /**
     * Kept as the raw string; nothing here parses or compares it as a time.
     */
    private String endTime;
    private boolean showMore;

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
