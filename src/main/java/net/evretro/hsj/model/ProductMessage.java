/*
 * Carries a product's cover URL, numeric ID and title, bound from JSON by Jackson through the
 * setters, with unknown properties ignored.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 商品消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductMessage {
    /**商品封面*/
    private String coverUrl;
    /**商品ID*/
    private int id;
    /**商品标题*/
    private String title;
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * An ID that was never set reads as 0, while an unset cover or title reads as null.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
