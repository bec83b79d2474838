/*
 * Plain holder for a media entry's title, URL, thumbnail URL, enabled flag and progress value.
 * Title and enabled can change after construction; URL, thumbnail URL and progress cannot.
 */
package net.evretro.hsj.im.model;

public class MediaItem {

    private String title;
    private String url;
    private String thumbUrl;
    private boolean enabled;
    private int progress;


    /**
     * Only title, url, thumbUrl, enabled and progress are stored, with no null checks, so the
     * getters can return null.
     */
    public MediaItem(String mediaFile, String title, String description, String url, String thumbUrl, boolean enabled, int progress) {
        this.title = title;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.enabled = enabled;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setDescription(String description) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
