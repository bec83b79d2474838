/*
 * Binds a paged list of member entries. Each entry is a DataBean with ids, a level, status,
 * top-sequence and unread values, a nested BaseUser and a separate nick string. The hasMore flag
 * sits beside the list at the top level and is the only paging signal the class carries, so
 * callers use it to decide whether to request another page. Unknown keys are ignored at both
 * levels.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicBlockUserListResult extends ResultBase {
    private ArrayList<DataBean> data;
    /**
     * Defaults to false when absent from the JSON, which reads as "no further pages".
     */
    private boolean hasMore;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {


        private int factionId;
        private int id;

        private int level;

        private int memberId;

        private int status;

        private int topSeq;

        /**
         * unreadCount and unreadSwitch are independent ints; nothing here ties the count to the
         * switch.
         */
        private int unreadCount;

        private int unreadSwitch;

        /**
         * The nested user and the flat userNick are bound separately and may differ; no code here
         * reconciles them.
         */
        private BaseUser user;

        private String userNick;

        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public int getFactionId() {
            return factionId;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getMemberId() {
            return memberId;
        }

        public int getStatus() {
            return status;
        }

        public int getTopSeq() {
            return topSeq;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public int getUnreadSwitch() {
            return unreadSwitch;
        }

        public BaseUser getUser() {
            return user;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFactionId(int factionId) {
            this.factionId = factionId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTopSeq(int topSeq) {
            this.topSeq = topSeq;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void setUnreadSwitch(int unreadSwitch) {
            this.unreadSwitch = unreadSwitch;
        }

        public void setUser(BaseUser user) {
            this.user = user;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }
    }
}
