/*
 * Holds an image URL, a preview URL and integer width and height read from JSON; unknown keys are
 * skipped.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentImageInfo {
    private String imageUrl;
    private String previewUrl;
    /**
     * Both sizes default to 0 when absent, so code that divides by them for an aspect ratio must
     * guard against zero.
     */
    private int width;
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
