/*
 * Holds one splash entry parsed by Jackson: an id, a cover URL, a description, a defaultImage int,
 * a minimum VIP level and a logo flag. It also has two image URLs, hImgUrl and vImgUrl, and a
 * nested TimeInfo with start and end date strings. Unknown JSON properties are skipped at both
 * levels.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A splash picture the server offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenScreenModel {
    private int id;
    private String coverUrl;
    private String description;
    private int defaultImage;
    /**
     * A plain int threshold; nothing in this class compares it with anything.
     */
    private int minVipLevel;
    /**
     * showLogo and timeInfo have getters only, with no setters.
     */
    private boolean showLogo;
    private TimeInfo timeInfo;

    public int getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public int getMinVipLevel() {
        return minVipLevel;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setMinVipLevel(int minVipLevel) {
        this.minVipLevel = minVipLevel;
    }

    /**
     * hImgUrl has both a getter and a setter, but vImgUrl has only a getter.
     */
    private String hImgUrl;
    private String vImgUrl;

    /**
     * Jackson drops "get" and keeps the rest as the property name. Here the next letter, h, is
     * already lowercase, so the property is hImgUrl and matches the field.
     */
    public String gethImgUrl() {
        return hImgUrl;
    }

    public String getvImgUrl() {
        return vImgUrl;
    }

    public void sethImgUrl(String hImgUrl) {
        this.hImgUrl = hImgUrl;
    }

    /**
     * A date window with getters only. Both values are raw strings, so no format is parsed or
     * checked here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TimeInfo {
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
