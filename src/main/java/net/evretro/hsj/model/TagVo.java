/*
 * Plain Jackson-mapped holder that pairs a tag string with an int leftIconId, an int type, and a
 * PaintAlbum and a TopicBean.DataBean, each of which may be null. It stores only what setters or
 * JSON give it and checks nothing.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.net.bean.TopicBean;

/**
 * Unknown JSON properties are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagVo {
    private String tag;
    private int leftIconId;
    private int type;
    private PaintAlbum album;
    private TopicBean.DataBean topic;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLeftIconId() {
        return leftIconId;
    }

    public void setLeftIconId(int leftIconId) {
        this.leftIconId = leftIconId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PaintAlbum getAlbum() {
        return album;
    }

    public void setAlbum(PaintAlbum album) {
        this.album = album;
    }

    public TopicBean.DataBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean.DataBean topic) {
        this.topic = topic;
    }
}
