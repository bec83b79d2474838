/*
 * Holds one medal as bound from JSON: its name and description, a normal and a grey picture URL, a
 * group and a level, and whether it is obtained or at the top level.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedalBean {
    private String name;
    private String description;
    private String picUrl;
    private String picGrayUrl;
    private String fullId;
    /**
     * These are Integer rather than int, so a missing or null group or level stays null instead of
     * becoming 0; callers must check before unboxing.
     */
    private Integer group;
    private Integer level;
    /**
     * Jackson derives the property name isGetted from the getter isIsGetted by stripping one "is"
     * prefix, so the JSON key isGetted binds here.
     */
    private boolean isGetted;
    private boolean topLevel;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicGrayUrl() {
        return picGrayUrl;
    }

    public String getFullId() {
        return fullId;
    }

    public Integer getGroup() {
        return group;
    }

    public Integer getLevel() {
        return level;
    }

    public boolean isIsGetted() {
        return isGetted;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }
}
