package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicNoticeBean {
    private int id;
    private int factionId;
    private String title;
    private String content;
    private String clickUrl;
    private String editTime;
    private int isTop;
    private int status;

    public int getId() {
        return id;
    }

    public int getFactionId() {
        return factionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEditTime() {
        return editTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFactionId(int factionId) {
        this.factionId = factionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
