/*
 * Carries the body of a mood post as a Jackson bean: the author id, two titles, tags, status and
 * target type, chosen faction ids, an optional schedule time, the attached images with their
 * sizes, and an optional card reference held in the nested PublishCardInfoModel. Every field is a
 * plain private value set through its setter, and nothing here checks or defaults any of them.
 */
package net.evretro.hsj.model.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a mood post.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishMoodNetModel {
    private int userId;
    private String title;
    private String realTitle;
    /**
     * Declared as ArrayList rather than List, so setTags accepts only ArrayList instances.
     */
    private ArrayList<String> tags;
    private int status;
    private int targetType;
    private ArrayList<Integer> factionId;
    /**
     * Held as a String; no format is parsed or checked here.
     */
    private String scheduleTime;
    /**
     * imagePath, width and height are three parallel lists; nothing here checks that their lengths
     * match, so entry i of each describes one image only if the caller builds them in step.
     */
    private List<String> imagePath;
    private List<Integer> width;
    private List<Integer> height;
    /**
     * Stays null unless setCardInfo is called or the JSON carries the property.
     */
    private PublishCardInfoModel cardInfo;

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getRealTitle() {
        return realTitle;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getStatus() {
        return status;
    }

    public int getTargetType() {
        return targetType;
    }

    public ArrayList<Integer> getFactionId() {
        return factionId;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public List<String> getImagePath() {
        return imagePath;
    }

    public List<Integer> getWidth() {
        return width;
    }

    public List<Integer> getHeight() {
        return height;
    }

    public PublishCardInfoModel getCardInfo() {
        return cardInfo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRealTitle(String realTitle) {
        this.realTitle = realTitle;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setFactionId(ArrayList<Integer> factionId) {
        this.factionId = factionId;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    public void setWidth(List<Integer> width) {
        this.width = width;
    }

    public void setHeight(List<Integer> height) {
        this.height = height;
    }

    public void setCardInfo(PublishCardInfoModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * Nested card reference of two ints; like the outer class it drops unknown properties, and
     * both fields read 0 when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PublishCardInfoModel {
        private int type;
        private int id;

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
