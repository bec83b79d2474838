/*
 * Carries seven values (a type code, a name, sender and receiver names and IDs, and an isNotify
 * flag) between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in one shared order, and CREATOR is the entry point Android uses to rebuild
 * instances from that stream.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendDraftBrushOpenModel implements Parcelable {

    private int type;
    private String name;
    private String sendName;//发布者name
    private String receiveName;//接收者name
    private String sendId;//发布者ID
    private String receiveId;//接收者ID
    /**
     * Public as well as reachable through the getter and setter below, so callers may read or
     * change it either way.
     */
    public int isNotify;//是否来自消息

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    /**
     * Leaves the ints at 0 and the strings at null until the setters run.
     */
    public SendDraftBrushOpenModel() {
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(sendName);
        dest.writeString(receiveName);
        dest.writeString(sendId);
        dest.writeString(receiveId);
        dest.writeInt(isNotify);
    }

    /**
     * Android looks up this public static field by name to recreate instances; createFromParcel
     * hands the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<SendDraftBrushOpenModel> CREATOR = new Parcelable.Creator<SendDraftBrushOpenModel>() {
        @Override
        public SendDraftBrushOpenModel createFromParcel(Parcel source) {
            return new SendDraftBrushOpenModel(source);
        }

        @Override
        public SendDraftBrushOpenModel[] newArray(int size) {
            // The array starts filled with null; the caller fills it.
            return new SendDraftBrushOpenModel[size];
        }
    };

    /**
     * Reads back in exactly the order writeToParcel wrote, and a null string that was written
     * comes back as null.
     */
    public SendDraftBrushOpenModel(Parcel dest) {
        type = dest.readInt();
        name = dest.readString();
        sendName = dest.readString();
        receiveName = dest.readString();
        sendId = dest.readString();
        receiveId = dest.readString();
        isNotify = dest.readInt();
    }
}
