/*
 * Jackson-mapped holder for a tip with an int type, a color and a description as strings, and a
 * hasDetail flag. Values are stored as given, and the color string is not parsed.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TipsModel {
    private int type;
    private String color;
    private String description;
    private boolean hasDetail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Jackson reads this is-prefixed boolean getter as the property hasDetail, which matches the
     * field and the setter.
     */
    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }
}
