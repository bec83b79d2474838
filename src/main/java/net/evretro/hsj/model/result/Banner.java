/*
 * One banner entry as four strings: a name, a picture URL, a link URL and a click URL, each read
 * and set through plain accessors with unknown JSON properties ignored.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Banner {
    private String name;
    private String picUrl;
    /**
     * linkUrl and clickUrl are separate properties; nothing here derives one from the other.
     */
    private String linkUrl;
    private String clickUrl;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
