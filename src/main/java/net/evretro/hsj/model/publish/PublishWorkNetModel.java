/*
 * Holds publish settings for a work as Jackson binds them from JSON, skipping unknown keys:
 * strings such as the titles and schedule time, several int codes, and ids grouped in two nested
 * beans, Belongs and MultiInfo. No field is checked or converted. A key missing from the JSON
 * leaves an int at 0 and an object or list at null. The class only stores values; the code that
 * builds or sends it decides what they mean.
 */
package net.evretro.hsj.model.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishWorkNetModel {
    /**
     * Kept as the raw JSON string; nothing here parses it into a time.
     */
    private String scheduleTime;
    private String realTitle;
    private String title;
    private int recommendType;
    private int recommendStyle;
    private int targetType;
    /**
     * Null when the JSON has no such object, so its id lists are reached only after a null check.
     */
    private Belongs belongs;
    private int status;
    private int noScreenshot;

    private MultiInfo multiInfo;

    public Belongs getBelongs() {
        return belongs;
    }

    public MultiInfo getMultiInfo() {
        return multiInfo;
    }

    public int getNoScreenshot() {
        return noScreenshot;
    }

    public String getRealTitle() {
        return realTitle;
    }

    public int getRecommendStyle() {
        return recommendStyle;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setBelongs(Belongs belongs) {
        this.belongs = belongs;
    }

    public void setMultiInfo(MultiInfo multiInfo) {
        this.multiInfo = multiInfo;
    }

    public void setNoScreenshot(int noScreenshot) {
        this.noScreenshot = noScreenshot;
    }

    public void setRealTitle(String realTitle) {
        this.realTitle = realTitle;
    }

    public void setRecommendStyle(int recommendStyle) {
        this.recommendStyle = recommendStyle;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 作品集信息
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Belongs {
        /**
         * Each list getter returns the stored list itself, so changes made by a caller show up in
         * this model; a list absent from the JSON stays null rather than empty.
         */
        private ArrayList<Integer> albumIds;
        /**
         * Unlike the list fields, a missing course id reads as 0, not null.
         */
        private int courseId;
        private ArrayList<Integer> factionIds;
        private ArrayList<Integer> ideaIds;

        public ArrayList<Integer> getAlbumIds() {
            return albumIds;
        }

        public int getCourseId() {
            return courseId;
        }

        public ArrayList<Integer> getFactionIds() {
            return factionIds;
        }

        public ArrayList<Integer> getIdeaIds() {
            return ideaIds;
        }

        public void setAlbumIds(ArrayList<Integer> albumIds) {
            this.albumIds = albumIds;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setFactionIds(ArrayList<Integer> factionIds) {
            this.factionIds = factionIds;
        }

        public void setIdeaIds(ArrayList<Integer> ideaIds) {
            this.ideaIds = ideaIds;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MultiInfo {
        /**
         * Kept as a list separate from roomMemberIds, and nothing here makes the two the same
         * length or pairs them by index.
         */
        private ArrayList<Integer> memberPaintCount;

        /**
         * Reads as 0 when the JSON has no room id.
         */
        private int roomId;

        private ArrayList<Integer> roomMemberIds;

        public ArrayList<Integer> getMemberPaintCount() {
            return memberPaintCount;
        }

        public int getRoomId() {
            return roomId;
        }

        public ArrayList<Integer> getRoomMemberIds() {
            return roomMemberIds;
        }

        public void setMemberPaintCount(ArrayList<Integer> memberPaintCount) {
            this.memberPaintCount = memberPaintCount;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomMemberIds(ArrayList<Integer> roomMemberIds) {
            this.roomMemberIds = roomMemberIds;
        }
    }

    /**
     * Declared after the nested classes, but Jackson binds it like any other top-level field
     * through its getter and setter, whatever its position.
     */
    private int templateForIdeaId;

    public int getTemplateForIdeaId() {
        return templateForIdeaId;
    }

    public void setTemplateForIdeaId(int templateForIdeaId) {
        this.templateForIdeaId = templateForIdeaId;
    }
}
