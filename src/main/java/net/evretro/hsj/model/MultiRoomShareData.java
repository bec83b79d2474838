/*
 * Bundles the details of a multi-user room for sharing: room id, password, paint version, IM group
 * id and nickname. Jackson fills it from JSON and ignores unknown keys, and Android can pass it in
 * a Parcel in the order roomId, pwd, paintVer, imGroupId, nick.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultiRoomShareData implements Parcelable {
    private int roomId;
    private String pwd;
    private int paintVer;
    private String imGroupId;
    private String nick;

    /**
     * Android rebuilds instances through this; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<MultiRoomShareData> CREATOR = new Creator<MultiRoomShareData>() {
        @Override
        public MultiRoomShareData createFromParcel(Parcel source) {
            return new MultiRoomShareData(source);
        }

        @Override
        public MultiRoomShareData[] newArray(int size) {
            return new MultiRoomShareData[size];
        }
    };

    public MultiRoomShareData() {
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getNick() {
        return nick;
    }

    public int getPaintVer() {
        return paintVer;
    }

    public String getPwd() {
        return pwd;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPaintVer(int paintVer) {
        this.paintVer = paintVer;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints go through writeInt and strings through writeString; a null string is accepted and
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeString(pwd);
        dest.writeInt(paintVer);
        dest.writeString(imGroupId);
        dest.writeString(nick);
    }

    /**
     * Must read with the same order and types as writeToParcel. Swapping, say, pwd and imGroupId
     * here would silently exchange their values.
     */
    public MultiRoomShareData(Parcel parcel) {
        this.roomId = parcel.readInt();
        this.pwd = parcel.readString();
        this.paintVer = parcel.readInt();
        this.imGroupId = parcel.readString();
        this.nick = parcel.readString();
    }
}
