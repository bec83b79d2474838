/*
 * Pairs a remote imageUrl with a localImage path and integer width and height, so one record can
 * describe an image on both sides.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentImageUpload {
    private String imageUrl;
    /**
     * Stays null until set, since nothing here fills it from imageUrl.
     */
    private String localImage;
    private int width;
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalImage() {
        return localImage;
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

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
