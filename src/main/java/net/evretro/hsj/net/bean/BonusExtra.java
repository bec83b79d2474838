/*
 * Holds the extra payload of a red-envelope chat message: who sent it to whom, the envelope id,
 * coin amount, text, avatars and status. Instances come from the Builder or are rebuilt from a
 * Parcel through CREATOR, and writeToParcel writes the eleven fields in exactly the order the
 * Parcel constructor reads them back. The static isBonusMsg and isTextMsg helpers test a raw
 * msgType value against the two type constants.
 */
package net.evretro.hsj.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.evretro.hsj.StringDecrypter;

/**
 * 红包消息扩展信息实体
 */

public class BonusExtra implements Parcelable {
    /**
     * Computed once when the class loads through StringDecrypter and shared as a constant, not
     * tied to any instance.
     */
    public static final String TAG_BONUS = StringDecrypter.decrypt("");

    /**
     * Values for msgType; any other value makes both isBonusMsg and isTextMsg return false.
     */
    public static final int TYPE_BONUS = 0;
    public static final int TYPE_TEXT = 1;
    /**
     * Values for bonusStatus; zero matches none of them, and zero is what build() leaves when
     * bonusStatus(...) is never called.
     */
    public static final int STATUS_UNOPEN = 1;
    public static final int STATUS_OPEN = 2;
    public static final int STATUS_EXPIRED = 3;

    /**
     * 消息类型：0. 红包 1. 文字内容。可参考上面的消息类型定义常量
     */
    public int msgType;

    /**
     * 发送者的ID
     */
    public int senderId;

    /**
     * 发送者昵称
     */
    public String senderName;

    /**
     * 接收者ID
     */
    public int receiverId;

    /**
     * 接收者昵称
     */
    public String receiverName;

    /**
     * 红包ID
     */
    public int bonusId;

    /**
     * 币额数量
     */
    public int count;

    /**
     * msg内容
     */
    public String msg;

    /**
     * 发送者的头像URL
     */
    public String senderAvatar;

    /**
     * 接收者头像URL
     */
    public String receiverAvatar;

    /**
     * 红包状态 : 1. 未拆开状态, 2. 已拆开状态, 3. 已失效
     */
    public int bonusStatus;

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping two reads would shift
     * every later value, for example a string landing where an int is expected.
     */
    protected BonusExtra(Parcel in) {
        msgType = in.readInt();
        senderId = in.readInt();
        senderName = in.readString();
        receiverId = in.readInt();
        receiverName = in.readString();
        bonusId = in.readInt();
        count = in.readInt();
        msg = in.readString();
        senderAvatar = in.readString();
        receiverAvatar = in.readString();
        bonusStatus = in.readInt();
    }

    /**
     * Android rebuilds single instances and arrays from a Parcel through this field; the
     * Parcelable contract looks for a public static field with this name.
     */
    public static final Creator<BonusExtra> CREATOR = new Creator<BonusExtra>() {
        @Override
        public BonusExtra createFromParcel(Parcel in) {
            return new BonusExtra(in);
        }

        @Override
        public BonusExtra[] newArray(int size) {
            return new BonusExtra[size];
        }
    };

    /**
     * Copies every Builder field as is, so a Builder with no setters called yields msgType 0
     * (equal to TYPE_BONUS), zero ids and count, null strings and bonusStatus 0.
     */
    private BonusExtra(Builder builder) {
        this.msgType = builder.msgType;
        this.senderId = builder.senderId;
        this.senderName = builder.senderName;
        this.receiverId = builder.receiverId;
        this.receiverName = builder.receiverName;
        this.bonusId = builder.bonusId;
        this.count = builder.count;
        this.msg = builder.msg;
        this.senderAvatar = builder.senderAvatar;
        this.receiverAvatar = builder.receiverAvatar;
        this.bonusStatus = builder.bonusStatus;
    }

    public static boolean isBonusMsg(int msgType) {
        return msgType == TYPE_BONUS;
    }

    public static boolean isTextMsg(int msgType) {
        return TYPE_TEXT == msgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format the Parcel constructor depends on; a new field has to be
     * added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeInt(senderId);
        dest.writeString(senderName);
        dest.writeInt(receiverId);
        dest.writeString(receiverName);
        dest.writeInt(bonusId);
        dest.writeInt(count);
        dest.writeString(msg);
        dest.writeString(senderAvatar);
        dest.writeString(receiverAvatar);
        dest.writeInt(bonusStatus);
    }

    /**
     * Fluent builder: each setter stores its value and returns this, so calls chain in any order
     * and a repeated setter overwrites the earlier value.
     */
    public static class Builder {
        private int msgType;
        private int senderId;
        private String senderName;
        private int receiverId;
        private String receiverName;
        private int bonusId;
        private int count;
        private String msg;
        private String senderAvatar;
        private String receiverAvatar;
        private int bonusStatus;

        public Builder() {
        }

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder senderId(int senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder senderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public Builder receiverId(int receiverId) {
            this.receiverId = receiverId;
            return this;
        }

        public Builder receiverName(String receiverName) {
            this.receiverName = receiverName;
            return this;
        }

        public Builder bonusId(int bonusId) {
            this.bonusId = bonusId;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder senderAvatar(String senderAvatar) {
            this.senderAvatar = senderAvatar;
            return this;
        }

        public Builder receiverAvatar(String receiverAvatar) {
            this.receiverAvatar = receiverAvatar;
            return this;
        }

        public Builder bonusStatus(int status) {
            this.bonusStatus = status;
            return this;
        }

        /**
         * Each call makes a new BonusExtra from the builder's current values, so one builder can
         * produce several instances.
         */
        public BonusExtra build() {
            return new BonusExtra(this);
        }
    }
}
