/*
 * Describes a response that carries a list of room records on top of the shared ResultBase fields.
 * Each QueryRoomItem is a flat record of ids, sizes, times and flags plus one nested BaseUser.
 * Unknown JSON keys are ignored at both levels, so extra fields in a response do not fail binding.
 * The item fields are public and also have getters and setters, so callers may read them either
 * way; nothing in the class checks or derives values.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryRoomHistoryResult extends ResultBase {
    /**
     * Stays null when the JSON has no data key; an empty JSON array binds to an empty list
     * instead.
     */
    private ArrayList<QueryRoomItem> data;

    public ArrayList<QueryRoomItem> getData() {
        return data;
    }

    public void setData(ArrayList<QueryRoomItem> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QueryRoomItem {

        /**
         * Int fields absent from the JSON keep Java's default of 0 and String fields stay null, so
         * a zero here cannot be told apart from a missing value.
         */
        public int id;
        public String name;
        /**
         * Times are kept as raw strings; this class does not parse or validate them.
         */
        public String createTime;
        public String expireTime;
        public int userId;
        public int type;
        public int status;
        public String nick;
        public int width;
        public int height;
        public String avatar;
        /**
         * The nested user object is bound as a full BaseUser next to the flat userId, nick and
         * avatar fields; nothing here checks that the two agree.
         */
        public BaseUser user;
        public int paintVersion;
        public String groupId;
        public int currOwnerId;
        public int canvasType;
        /**
         * allowWatch, vipOnly and the other flags are plain ints rather than booleans, so callers
         * compare them against numbers themselves.
         */
        public int allowWatch;
        public int userLimit;
        public int vipOnly;
        public int joinedUserCount;
        public int lastSecond;

        public int getAllowWatch() {
            return allowWatch;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCanvasType() {
            return canvasType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCurrOwnerId() {
            return currOwnerId;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public int getJoinedUserCount() {
            return joinedUserCount;
        }

        public int getLastSecond() {
            return lastSecond;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public int getPaintVersion() {
            return paintVersion;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public BaseUser getUser() {
            return user;
        }

        public int getUserId() {
            return userId;
        }

        public int getUserLimit() {
            return userLimit;
        }

        public int getVipOnly() {
            return vipOnly;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Setters only assign; they apply no range or null checks.
         */
        public void setAllowWatch(int allowWatch) {
            this.allowWatch = allowWatch;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCanvasType(int canvasType) {
            this.canvasType = canvasType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrOwnerId(int currOwnerId) {
            this.currOwnerId = currOwnerId;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJoinedUserCount(int joinedUserCount) {
            this.joinedUserCount = joinedUserCount;
        }

        public void setLastSecond(int lastSecond) {
            this.lastSecond = lastSecond;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPaintVersion(int paintVersion) {
            this.paintVersion = paintVersion;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(BaseUser user) {
            this.user = user;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserLimit(int userLimit) {
            this.userLimit = userLimit;
        }

        public void setVipOnly(int vipOnly) {
            this.vipOnly = vipOnly;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
