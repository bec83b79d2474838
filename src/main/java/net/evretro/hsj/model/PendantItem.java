/*
 * Describes one pendant parsed from JSON: its id, image URL and name, plus a minimum level and a
 * minimum VIP level. The class only stores these values and compares them against nothing itself.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 挂件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PendantItem {
    private int id;
    private String imageUrl;
    /**
     * Both minimum levels stay 0 when the JSON leaves them out.
     */
    private int minLevel;
    private int minVipLevel;
    private String name;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMinVipLevel() {
        return minVipLevel;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setMinVipLevel(int minVipLevel) {
        this.minVipLevel = minVipLevel;
    }

    public void setName(String name) {
        this.name = name;
    }
}
