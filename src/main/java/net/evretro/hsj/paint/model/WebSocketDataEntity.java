/*
 * Defines the message envelope exchanged over a paint-room WebSocket connection, plus the payload
 * classes that ride inside it. Static factory methods build server-to-client envelopes by filling
 * msgType, action, status, direction, msg and data through the setters. The data field is untyped,
 * so it can carry a JSONObject, a PaintData or any object the caller passes, and readers convert
 * it back, as PaintData.fromJsonMap does. The nested classes are Jackson-bound records for room,
 * member, layer-control, history and paint payloads, and Room and Member can also be passed
 * through Android Parcels.
 */
package net.evretro.hsj.paint.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.text.TextCodec;

import org.json.JSONObject;

/**
 * Jackson envelope whose string constants are the allowed values for action, msgType and
 * direction; ignoreUnknown lets Jackson skip JSON properties with no matching field instead of
 * failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebSocketDataEntity {

    /**
     * Action names carried in the action field, and in responseFor for paint broadcasts; each
     * value is produced once by TextCodec when the class initialises.
     */
    public static final String ACTION_PAINT_BROADCAST = TextCodec.decryptText("");
    public static final String ACTION_SYSTEM_INFO = TextCodec.decryptText("");
    public static final String ACTION_SYSTEM_RESTART = TextCodec.decryptText("");
    public static final String ACTION_INIT_DATA = TextCodec.decryptText("");
    public static final String ACTION_OWNER_CHANGE = TextCodec.decryptText("");
    public static final String ACTION_LAYER_CHANGE = TextCodec.decryptText("");
    public static final String ACTION_NEW_JOIN = TextCodec.decryptText("");
    public static final String ACTION_USER_OFFLINE = TextCodec.decryptText("");
    public static final String ACTION_ROOM_EXPIRE = TextCodec.decryptText("");
    public static final String ACTION_ROOM_ERROR = TextCodec.decryptText("");
    public static final String ACTION_SYSTEM_BUSY = TextCodec.decryptText("");
    public static final String ACTION_EXTEND_DATE = TextCodec.decryptText("");
    public static final String ACTION_SYSTEM_SOCKDUP = TextCodec.decryptText("");
    public static final String ACTION_MEMBER_EXPIRE = TextCodec.decryptText("");
    public static final String ACTION_SYSTEM_PING = TextCodec.decryptText("");
    public static final String ACTION_KICK = TextCodec.decryptText("");
    public static final String ACTION_CONTROL_APPLY = TextCodec.decryptText("");
    public static final String ACTION_CONTROL_SUCCESS = TextCodec.decryptText("");
    public static final String ACTION_CONTROL_REFUSE = TextCodec.decryptText("");
    public static final String ACTION_CONTROL_RELEASE = TextCodec.decryptText("");
    public static final String ACTION_CONTROL_KEEP = TextCodec.decryptText("");

    /**
     * Values for msgType; getError picks between NOTICE and RESPONSE, and most factories use
     * NOTICE.
     */
    public static final String MSG_TYPE_REQUEST = TextCodec.decryptText("");
    public static final String MSG_TYPE_BROADCAST = TextCodec.decryptText("");
    public static final String MSG_TYPE_RESPONSE = TextCodec.decryptText("");
    public static final String MSG_TYPE_NOTICE = TextCodec.decryptText("");

    /**
     * Values for direction; every factory in this class sets SERVER_2_CLIENT.
     */
    public static final String DIRECTION_CLIENT_2_SERVER = TextCodec.decryptText("");
    public static final String DIRECTION_SERVER_2_CLIENT = TextCodec.decryptText("");

    /**
     * Status codes for the status field; only these two are used here, 0 for success and 50 for
     * failure.
     */
    public static final int STATUS_ERROR = 50;
    public static final int STATUS_SUCCESS = 0;

    public String msgType;
    public String action;
    /**
     * Starts from a TextCodec-produced default, which each factory replaces with
     * DIRECTION_SERVER_2_CLIENT; an instance built with the no-arg constructor keeps the default.
     */
    public String direction = TextCodec.decryptText("");
    public String responseFor;
    /**
     * Defaults to 0, which equals STATUS_SUCCESS, so an envelope left untouched reads as
     * successful.
     */
    public int status = 0;

    public String msg;
    /**
     * Untyped payload. Factories store a JSONObject, a PaintData or the caller's object here,
     * while an envelope read by Jackson gets maps, lists or plain values in it, so readers must
     * check or convert the type.
     */
    public Object data;

    /**
     * Jackson needs this public no-arg constructor to create the envelope before setting fields.
     */
    public WebSocketDataEntity() {
    }

    /**
     * Builds an owner-change notice with a fresh, empty JSONObject as data; roomId and ownerId are
     * not written into that object or anywhere else in the envelope.
     */
    public static WebSocketDataEntity getChangeOwner(int roomId, int ownerId) {
        WebSocketDataEntity changeData = new WebSocketDataEntity();
        JSONObject jsonObject = new JSONObject();
        changeData.setMsg(TextCodec.decryptText(""));
        changeData.setMsgType(MSG_TYPE_NOTICE);
        changeData.setAction(ACTION_OWNER_CHANGE);
        changeData.setStatus(STATUS_SUCCESS);
        changeData.setDirection(DIRECTION_SERVER_2_CLIENT);
        changeData.setData(jsonObject);
        return changeData;
    }

    /**
     * Builds a failure envelope with status STATUS_ERROR and err as msg. TextUtils.isEmpty treats
     * both null and "" as empty, so responseFor null or "" gives MSG_TYPE_NOTICE, while
     * responseFor set to an action name gives MSG_TYPE_RESPONSE. responseFor is stored as passed
     * in, including null.
     */
    public static WebSocketDataEntity getError(String responseFor, String err) {
        WebSocketDataEntity errData = new WebSocketDataEntity();
        errData.setMsg(err);
        if (TextUtils.isEmpty(responseFor)) {
            errData.setMsgType(MSG_TYPE_NOTICE);
        } else {
            errData.setMsgType(MSG_TYPE_RESPONSE);
        }
        errData.setStatus(STATUS_ERROR);
        errData.setDirection(WebSocketDataEntity.DIRECTION_SERVER_2_CLIENT);
        errData.setResponseFor(responseFor);
        return errData;
    }

    /**
     * Wraps the caller's join result as data of an ACTION_INIT_DATA notice without converting it;
     * what the client receives depends on how joinRet is later serialised.
     */
    public static WebSocketDataEntity getInitData(Object joinRet) {
        WebSocketDataEntity wsDateEntity = new WebSocketDataEntity();
        wsDateEntity.setMsg(TextCodec.decryptText(""));
        wsDateEntity.setMsgType(MSG_TYPE_NOTICE);
        wsDateEntity.setAction(ACTION_INIT_DATA);
        wsDateEntity.setStatus(STATUS_SUCCESS);
        wsDateEntity.setDirection(DIRECTION_SERVER_2_CLIENT);
        wsDateEntity.setData(joinRet);
        return wsDateEntity;
    }

    /**
     * Builds a layer-change notice whose data is a new, empty JSONObject; the roomId and layers
     * arguments are not copied into it.
     */
    public static WebSocketDataEntity getLayerChange(int roomId, List<String> layers) {
        WebSocketDataEntity changeData = new WebSocketDataEntity();
        JSONObject jsonObject = new JSONObject();
        changeData.setMsg(TextCodec.decryptText(""));
        changeData.setMsgType(MSG_TYPE_NOTICE);
        changeData.setAction(ACTION_LAYER_CHANGE);
        changeData.setStatus(STATUS_SUCCESS);
        changeData.setDirection(DIRECTION_SERVER_2_CLIENT);
        changeData.setData(jsonObject);
        return changeData;
    }

    /**
     * Notice with action ACTION_SYSTEM_SOCKDUP and no data, so data stays null; status is
     * STATUS_SUCCESS even though the message reports a duplicate connection.
     */
    public static WebSocketDataEntity getMultiOpenError() {
        WebSocketDataEntity kick = new WebSocketDataEntity();
        kick.setMsg(TextCodec.decryptText(""));
        kick.setAction(ACTION_SYSTEM_SOCKDUP);
        kick.setMsgType(MSG_TYPE_NOTICE);
        kick.setStatus(STATUS_SUCCESS);
        kick.setDirection(DIRECTION_SERVER_2_CLIENT);
        return kick;
    }

    /**
     * User-offline notice whose data is an empty JSONObject; roomId and userId are not placed in
     * it, although the OffLineMsg class below has fields for them.
     */
    public static WebSocketDataEntity getOfflineMsg(int roomId, int userId) {
        WebSocketDataEntity offLine = new WebSocketDataEntity();
        JSONObject offLineMsg = new JSONObject();
        offLine.setMsg(TextCodec.decryptText(""));
        offLine.setMsgType(MSG_TYPE_NOTICE);
        offLine.setAction(ACTION_USER_OFFLINE);
        offLine.setStatus(STATUS_SUCCESS);
        offLine.setDirection(DIRECTION_SERVER_2_CLIENT);
        offLine.setData(offLineMsg);
        return offLine;
    }

    /**
     * Builds the BROADCAST envelope for one paint message. The paint fields travel as a PaintData
     * object, not a JSONObject, so a receiver that gets it back from Jackson sees a map and can
     * rebuild it with PaintData.fromJsonMap.
     */
    public static WebSocketDataEntity getPaintBroadcast(String paintData, int senderId, int paintSeq) {

        WebSocketDataEntity broadCast = new WebSocketDataEntity();
        broadCast.setMsg(TextCodec.decryptText(""));
        broadCast.setAction(ACTION_PAINT_BROADCAST);
        broadCast.setMsgType(WebSocketDataEntity.MSG_TYPE_BROADCAST);
        broadCast.setStatus(WebSocketDataEntity.STATUS_SUCCESS);
        broadCast.setDirection(WebSocketDataEntity.DIRECTION_SERVER_2_CLIENT);
        // responseFor is set to the same action name as action, so a receiver can match the
        // broadcast by either field.
        broadCast.setResponseFor(ACTION_PAINT_BROADCAST);
        // Example: paintData "abc", senderId 12, paintSeq 5 gives a PaintData with paintContent
        // "abc", senderId 12, paintSeq 5.
        PaintData data = new PaintData();
        data.setPaintContent(paintData);
        data.setPaintSeq(paintSeq);
        data.setSenderId(senderId);
        broadCast.setData(data);
        return broadCast;
    }

    /**
     * Builds a RESPONSE envelope for the given action, with responseFor set to it. The error
     * argument becomes msg but status stays STATUS_SUCCESS; getError is the factory that sets
     * STATUS_ERROR.
     */
    public static WebSocketDataEntity getResponseFor(String action, String error, Object data) {
        WebSocketDataEntity wsDateEntity = new WebSocketDataEntity();
        wsDateEntity.setMsg(error);
        wsDateEntity.setMsgType(MSG_TYPE_RESPONSE);
        wsDateEntity.setData(data);
        wsDateEntity.setStatus(STATUS_SUCCESS);
        wsDateEntity.setDirection(DIRECTION_SERVER_2_CLIENT);
        wsDateEntity.setResponseFor(action);
        return wsDateEntity;
    }

    /**
     * Restart notice whose msg is the caller's text s; it carries no data and no responseFor.
     */
    public static WebSocketDataEntity getSystemRestartNotice(String s) {
        WebSocketDataEntity systemRestartNotice = new WebSocketDataEntity();
        systemRestartNotice.setMsg(s);
        systemRestartNotice.setMsgType(MSG_TYPE_NOTICE);
        systemRestartNotice.setAction(ACTION_SYSTEM_RESTART);
        systemRestartNotice.setStatus(STATUS_SUCCESS);
        systemRestartNotice.setDirection(DIRECTION_SERVER_2_CLIENT);
        return systemRestartNotice;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public String getDirection() {
        return direction;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getResponseFor() {
        return responseFor;
    }

    public int getStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setResponseFor(String responseFor) {
        this.responseFor = responseFor;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds a debug string by reflection over the class's public fields.
     */
    @Override
    public String toString() {
        // getFields returns only public fields, including the public static constants, so the
        // output lists the ACTION_, MSG_TYPE_ and DIRECTION_ values along with the instance
        // fields; for a static field get(this) ignores the instance.
        Field[] field = WebSocketDataEntity.class.getFields();
        StringBuilder sb = new StringBuilder();
        for (Field value : field) {
            // The fields are already public, so get normally succeeds and setAccessible does not
            // change which fields are listed.
            value.setAccessible(true);
            Object val = null;
            try {
                val = value.get(this);
                // Each field adds its name, a TextCodec-produced separator and its value, with
                // String.valueOf semantics, so a null field prints as "null".
                sb.append(value.getName() + TextCodec.decryptText("") + val);
            } catch (IllegalAccessException e) {
                // If a field cannot be read, the stack trace is printed and that field is left
                // out, and the loop continues with the next one.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Two user ids for an owner change, changeTo and orgOwner, bound from JSON by property name;
     * fields missing from the JSON stay 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChangeOwnerRet {
        private int changeTo;
        private int orgOwner;

        public int getChangeTo() {
            return changeTo;
        }

        public int getOrgOwner() {
            return orgOwner;
        }

        public void setChangeTo(int changeTo) {
            this.changeTo = changeTo;
        }

        public void setOrgOwner(int orgOwner) {
            this.orgOwner = orgOwner;
        }
    }

    /**
     * Room-time extension payload: extendSecond, roomId and userId, each 0 when absent from the
     * JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExtendTimeRet {
        private int extendSecond;
        private int roomId;
        private int userId;

        public int getExtendSecond() {
            return extendSecond;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getUserId() {
            return userId;
        }

        public void setExtendSecond(int extendSecond) {
            this.extendSecond = extendSecond;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Wrapper for a history reply. data is null when the JSON has no data property, so callers
     * must check it before iterating.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HistoryPaintData {
        private ArrayList<HistoryPaintItem> data;
        private String msg;
        private int status;

        public ArrayList<HistoryPaintItem> getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }

        public void setData(ArrayList<HistoryPaintItem> data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One history entry with its text, sequence number, type code and sender id; this class does
     * not define the meaning of the type codes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HistoryPaintItem {
        private String msg;
        private int seq;
        private int type;
        private int userId;

        public String getMsg() {
            return msg;
        }

        public int getSeq() {
            return seq;
        }

        public int getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Control-request notice naming the layer, the room, an applyId and the requesting user; user
     * is null when the JSON omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReqControlNotice {
        private int applyId;
        private int layerId;
        private int roomId;
        private ReqControlUser user;

        public int getApplyId() {
            return applyId;
        }

        public int getLayerId() {
            return layerId;
        }

        public int getRoomId() {
            return roomId;
        }

        public ReqControlUser getUser() {
            return user;
        }

        public void setApplyId(int applyId) {
            this.applyId = applyId;
        }

        public void setLayerId(int layerId) {
            this.layerId = layerId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setUser(ReqControlUser user) {
            this.user = user;
        }
    }

    /**
     * Public user details nested inside the control payloads (ReqControlNotice, ControlLayerInfo,
     * ControlRet, ReleaseControlRet).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReqControlUser {
        private String avatar;
        private int id;
        private String nick;
        private int sex;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public int getSex() {
            return sex;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }

    /**
     * Room record bound from JSON and parcelable for Android Intents or Bundles. The Parcel layout
     * is positional: the Parcel constructor must read fields in exactly the order writeToParcel
     * writes them, 20 values with ints and strings interleaved.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Room implements Parcelable {
        private int allowWatch;
        private String createTime;
        private int currOwnerId;
        private int id;
        private String name;
        private int joinedUserCount;
        private String pwd;
        private int status;
        private int type;
        private int userId;
        private int userLimit;
        private int paintVersion;
        private int lastSecond;
        private String groupId;
        private String nick;
        private String avatar;
        private String desc;
        private int canvasType;
        private int width;
        private int height;

        public Room() {
        }

        /**
         * Reads in the same order as writeToParcel. Adding, removing or reordering a field on one
         * side only shifts every later value and mixes up ints and strings. Example: dropping the
         * createTime read makes currOwnerId take the value written for id.
         */
        public Room(Parcel in) {
            this.allowWatch = in.readInt();
            this.createTime = in.readString();
            this.currOwnerId = in.readInt();
            this.id = in.readInt();
            this.name = in.readString();
            this.joinedUserCount = in.readInt();
            this.pwd = in.readString();
            this.status = in.readInt();
            this.type = in.readInt();
            this.userId = in.readInt();
            this.userLimit = in.readInt();
            this.paintVersion = in.readInt();
            this.lastSecond = in.readInt();
            this.groupId = in.readString();
            this.nick = in.readString();
            this.avatar = in.readString();
            this.desc = in.readString();
            this.canvasType = in.readInt();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        /**
         * Android locates this static field by the name CREATOR to rebuild Room objects and arrays
         * from a Parcel; it delegates to the Parcel constructor.
         */
        public static final Creator<Room> CREATOR = new Creator<Room>() {

            @Override
            public Room[] newArray(int size) {
                return new Room[size];
            }

            @Override
            public Room createFromParcel(Parcel source) {
                return new Room(source);
            }

        };

        /**
         * 0 declares that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every Room field in the order the Parcel constructor reads them; keep both lists
         * in step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(allowWatch);
            dest.writeString(createTime);
            dest.writeInt(currOwnerId);
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(joinedUserCount);
            dest.writeString(pwd);
            dest.writeInt(status);
            dest.writeInt(type);
            dest.writeInt(userId);
            dest.writeInt(userLimit);
            dest.writeInt(paintVersion);
            dest.writeInt(lastSecond);
            dest.writeString(groupId);
            dest.writeString(nick);
            dest.writeString(avatar);
            dest.writeString(desc);
            dest.writeInt(canvasType);
            dest.writeInt(width);
            dest.writeInt(height);
        }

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

        public String getDesc() {
            return desc;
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

        public String getPwd() {
            return pwd;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        public int getUserLimit() {
            return userLimit;
        }

        public int getWidth() {
            return width;
        }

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

        public void setDesc(String desc) {
            this.desc = desc;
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

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserLimit(int userLimit) {
            this.userLimit = userLimit;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Room member record bound from JSON and parcelable like Room. Only the ten scalar and string
     * fields go through the Parcel, not profiles.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Member implements Parcelable {
        /**
         * Filled only by JSON binding or setProfiles; writeToParcel does not write it, so a Member
         * rebuilt from a Parcel has profiles null.
         */
        private ArrayList<UserPraSetting> profiles;
        private String createTime;
        private int id;
        private int layerId;
        private int memberId;
        private String nick;
        private int roomId;
        private int tcpStatus;
        private String avatar;
        private int fansCount;
        private int sex;

        public Member() {
        }

        /**
         * Reads the ten parceled fields in the order writeToParcel writes them, starting with
         * createTime; profiles is left null.
         */
        public Member(Parcel in) {

            this.createTime = in.readString();
            this.id = in.readInt();
            this.layerId = in.readInt();
            this.memberId = in.readInt();
            this.nick = in.readString();
            this.roomId = in.readInt();
            this.tcpStatus = in.readInt();
            this.avatar = in.readString();
            this.fansCount = in.readInt();
            this.sex = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the Parcel constructor field for field; inserting a field here needs
         * the same insert there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(createTime);
            dest.writeInt(id);
            dest.writeInt(layerId);
            dest.writeInt(memberId);
            dest.writeString(nick);
            dest.writeInt(roomId);
            dest.writeInt(tcpStatus);
            dest.writeString(avatar);
            dest.writeInt(fansCount);
            dest.writeInt(sex);
        }

        /**
         * Android finds this field by name to rebuild Member instances from a Parcel.
         */
        public static final Creator<Member> CREATOR = new Creator<Member>() {
            @Override
            public Member[] newArray(int size) {
                return new Member[size];
            }

            @Override
            public Member createFromParcel(Parcel source) {
                return new Member(source);
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getId() {
            return id;
        }

        public int getLayerId() {
            return layerId;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getNick() {
            return nick;
        }

        public ArrayList<UserPraSetting> getProfiles() {
            return profiles;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getSex() {
            return sex;
        }

        public int getTcpStatus() {
            return tcpStatus;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLayerId(int layerId) {
            this.layerId = layerId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setProfiles(ArrayList<UserPraSetting> profiles) {
            this.profiles = profiles;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTcpStatus(int tcpStatus) {
            this.tcpStatus = tcpStatus;
        }
    }

    /**
     * Pair of integer codes, columnType and columnValue, that make up the profiles list of a
     * Member; this class does not define what the codes mean.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserPraSetting {
        private int columnType;
        private int columnValue;

        public int getColumnType() {
            return columnType;
        }

        public int getColumnValue() {
            return columnValue;
        }

        public void setColumnType(int columnType) {
            this.columnType = columnType;
        }

        public void setColumnValue(int columnValue) {
            this.columnValue = columnValue;
        }
    }

    /**
     * Room state sent when a user joins: the room, its members, active layer controls and a
     * maximum paint count.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RoomInitData {
        /**
         * Starts as an empty list so getControls returns a usable list when the JSON has no
         * controls; an explicit JSON null or setControls(null) makes it null.
         */
        private ArrayList<ControlLayerInfo> controls = new ArrayList<ControlLayerInfo>();
        private int maxPaintCount;
        private ArrayList<Member> members;
        private Room room;

        public ArrayList<ControlLayerInfo> getControls() {
            return controls;
        }

        public int getMaxPaintCount() {
            return maxPaintCount;
        }

        public ArrayList<Member> getMembers() {
            return members;
        }

        public Room getRoom() {
            return room;
        }

        public void setControls(ArrayList<ControlLayerInfo> controls) {
            this.controls = controls;
        }

        public void setMaxPaintCount(int maxPaintCount) {
            this.maxPaintCount = maxPaintCount;
        }

        public void setMembers(ArrayList<Member> members) {
            this.members = members;
        }

        public void setRoom(Room room) {
            this.room = room;
        }

        /**
         * True only when there is at least one member and the room has a positive id. Example: one
         * member and room id 7 gives true; room id 0, a null room, or a null or empty member list
         * gives false.
         */
        public boolean valid() {
            return (members != null && members.size() > 0 && room != null && room.getId() > 0);
        }
    }

    /**
     * Outgoing paint payload: the text in data plus startId, endId, a type code and penIds. Fields
     * are public and have getters and setters, so Jackson can bind through either.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SendPaintData {
        public int startId;
        public int endId;
        public String data;
        public int type;
        public ArrayList<Integer> penIds;

        public String getData() {
            return data;
        }

        public int getEndId() {
            return endId;
        }

        public ArrayList<Integer> getPenIds() {
            return penIds;
        }

        public int getStartId() {
            return startId;
        }

        public int getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setEndId(int endId) {
            this.endId = endId;
        }

        public void setPenIds(ArrayList<Integer> penIds) {
            this.penIds = penIds;
        }

        public void setStartId(int startId) {
            this.startId = startId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Server reply to a paint send. It echoes startId, endId, type and penIds, adds the roomId and
     * the paintSeq the server assigned, and those fields are 0 or null when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SendPaintDataResponse {
        public int paintSeq;
        public int roomId;
        public int startId;
        public int endId;
        public int type;
        public ArrayList<Integer> penIds;

        public int getEndId() {
            return endId;
        }

        public int getPaintSeq() {
            return paintSeq;
        }

        public ArrayList<Integer> getPenIds() {
            return penIds;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getStartId() {
            return startId;
        }

        public int getType() {
            return type;
        }

        public void setEndId(int endId) {
            this.endId = endId;
        }

        public void setPaintSeq(int paintSeq) {
            this.paintSeq = paintSeq;
        }

        public void setPenIds(ArrayList<Integer> penIds) {
            this.penIds = penIds;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setStartId(int startId) {
            this.startId = startId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One layer-control record linking a layer in a room to a controlling user and a target user,
     * each given both as an id and as a nested ReqControlUser.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ControlLayerInfo {
        private int id;
        private int layerId;
        private int roomId;
        private int status;
        private ReqControlUser targetUser;
        private int targetUserId;
        private ReqControlUser user;
        private int userId;

        public ControlLayerInfo() {
        }

        public int getId() {
            return id;
        }

        public int getLayerId() {
            return layerId;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getStatus() {
            return status;
        }

        public ReqControlUser getTargetUser() {
            return targetUser;
        }

        public int getTargetUserId() {
            return targetUserId;
        }

        public ReqControlUser getUser() {
            return user;
        }

        public int getUserId() {
            return userId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLayerId(int layerId) {
            this.layerId = layerId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTargetUser(ReqControlUser targetUser) {
            this.targetUser = targetUser;
        }

        public void setTargetUserId(int targetUserId) {
            this.targetUserId = targetUserId;
        }

        public void setUser(ReqControlUser user) {
            this.user = user;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

    }

    /**
     * Result of a control request: the applying user, the answering user, the layer and the room.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ControlRet {
        private ReqControlUser answerUser;
        private ReqControlUser applyUser;
        private int layerId;
        private int roomId;

        public ControlRet() {
        }

        public ReqControlUser getAnswerUser() {
            return answerUser;
        }

        public ReqControlUser getApplyUser() {
            return applyUser;
        }

        public int getLayerId() {
            return layerId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setAnswerUser(ReqControlUser answerUser) {
            this.answerUser = answerUser;
        }

        public void setApplyUser(ReqControlUser applyUser) {
            this.applyUser = applyUser;
        }

        public void setLayerId(int layerId) {
            this.layerId = layerId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }

    /**
     * Result of releasing control: the user who released it, the room, and the control list that
     * remains.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReleaseControlRet {
        private int roomId;
        private ReqControlUser user;
        /**
         * Empty by default, like RoomInitData.controls, so a reply without controls still yields a
         * non-null list unless the JSON sets it to null.
         */
        private ArrayList<ControlLayerInfo> controls = new ArrayList<ControlLayerInfo>();

        public ArrayList<ControlLayerInfo> getControls() {
            return controls;
        }

        public int getRoomId() {
            return roomId;
        }

        public ReqControlUser getUser() {
            return user;
        }

        public void setControls(ArrayList<ControlLayerInfo> controls) {
            this.controls = controls;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setUser(ReqControlUser user) {
            this.user = user;
        }
    }

    /**
     * Paint message carried as envelope data. getPaintBroadcast fills it through the setters, and
     * fromJsonMap rebuilds it after a Jackson round trip.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaintData {
        private String paintContent;
        private int paintSeq;
        private int senderId;

        public PaintData() {
        }

        /**
         * Converts the map that Jackson produces for the untyped data field back into a PaintData.
         * Jackson binds a JSON object read into an Object field as a LinkedHashMap and
         * whole-number values that fit in an int as Integer. Any failure, such as a non-map
         * argument, a key holding a different type, or a missing number, makes it return null
         * instead of throwing.
         */
        public static PaintData fromJsonMap(Object jsonMap) {
            try {
                PaintData data = new PaintData();
                // Throws ClassCastException for a JSONObject, a PaintData or any other
                // non-LinkedHashMap value, and the catch turns that into null.
                LinkedHashMap map = (LinkedHashMap) jsonMap;
                data.paintContent = (String) map.get(TextCodec.decryptText(""));
                // The cast to Integer and the unboxing into int fail on a null value or a Long, so
                // an absent sequence number or one too large for an int makes the method return
                // null.
                data.paintSeq = (Integer) map.get(TextCodec.decryptText(""));
                data.senderId = (Integer) map.get(TextCodec.decryptText(""));
                return data;
            } catch (Exception e) {
                return null;
            }
        }

        public String getPaintContent() {
            return paintContent;
        }

        public int getPaintSeq() {
            return paintSeq;
        }

        public int getSenderId() {
            return senderId;
        }

        public void setPaintContent(String paintContent) {
            this.paintContent = paintContent;
        }

        public void setPaintSeq(int paintSeq) {
            this.paintSeq = paintSeq;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }
    }

    /**
     * Payload naming a room and a user, each 0 when absent from the JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OffLineMsg {
        private int roomId;
        private int userId;

        public int getRoomId() {
            return roomId;
        }

        public int getUserId() {
            return userId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }


}
