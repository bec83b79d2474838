/*
 * Holds a video's duration and thumbnail path as Jackson bean properties, ignoring unknown JSON
 * fields.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoModel {
    /**
     * A long whose unit is not fixed in this class.
     */
    private long duration;
    private String thumbPath;

    public long getDuration() {
        return duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
