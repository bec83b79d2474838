/*
 * Describes one tracking event as three int codes, type, action and thirdId, plus a long extData.
 * Jackson can fill it through its setters while skipping unknown properties. It travels through a
 * Parcel as three ints followed by one long.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.text.TextCodec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkBrowseTrackModel implements Parcelable {

    /**
     * 类型
     */
    private int type;

    /**
     * 动作
     */
    private int action;

    /**
     * 第三方ID，例如作品Id。
     */
    private int thirdId;

    /**
     * 扩展数据
     */
    private long extData;

    public int getAction() {
        return action;
    }

    public long getExtData() {
        return extData;
    }

    public int getThirdId() {
        return thirdId;
    }

    public int getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * extData is a long, so it can hold values beyond the int range of the other fields; nothing
     * here interprets it.
     */
    public void setExtData(long extData) {
        this.extData = extData;
    }

    public void setThirdId(int thirdId) {
        this.thirdId = thirdId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists type, action, thirdId and extData in field order between decoded text pieces and
        // ends with a closing brace.
        return TextCodec.decode("") + type + TextCodec.decode("")
                + action + TextCodec.decode("") + thirdId + TextCodec.decode("")
                + extData + "}";
    }

    public static final Creator<WorkBrowseTrackModel> CREATOR = new Creator<WorkBrowseTrackModel>() {
        @Override
        public WorkBrowseTrackModel createFromParcel(Parcel in) {
            return new WorkBrowseTrackModel(in);
        }

        @Override
        public WorkBrowseTrackModel[] newArray(int size) {
            return new WorkBrowseTrackModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, action, thirdId, extData. The Parcel constructor must read in
        // exactly this order with the same int and long widths, or every value after a mismatch
        // shifts.
        dest.writeInt(this.type);
        dest.writeInt(this.action);
        dest.writeInt(this.thirdId);
        dest.writeLong(this.extData);
    }

    /**
     * Jackson needs this no-arg constructor; all fields start at 0.
     */
    public WorkBrowseTrackModel() {
    }

    public WorkBrowseTrackModel(Parcel in) {
        this.type = in.readInt();
        this.action = in.readInt();
        this.thirdId = in.readInt();
        this.extData = in.readLong();
    }
}
