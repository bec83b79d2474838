/*
 * Records one tracking event: an int type, a pool id, the time it occurred as a string, and a stay
 * duration as a long. Jackson fills it from JSON and ignores unknown keys. Android can pass it in
 * a Parcel in the order type, poolId, occurTime, stayTime. toString joins the four values for
 * display.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.text.TextCodec;

/**
 * 热推需要反馈的数据
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendTrackModel implements Parcelable {
    private int type;
    private int poolId;
    private String occurTime;
    /**
     * Held as a long, so writeToParcel uses writeLong and the Parcel constructor must call
     * readLong at the same position.
     */
    private long stayTime;

    public static final Creator<RecommendTrackModel> CREATOR = new Creator<RecommendTrackModel>() {
        @Override
        public RecommendTrackModel createFromParcel(Parcel source) {
            return new RecommendTrackModel(source);
        }

        @Override
        public RecommendTrackModel[] newArray(int size) {
            return new RecommendTrackModel[size];
        }
    };

    public RecommendTrackModel() {
    }

    public String getOccurTime() {
        return occurTime;
    }

    public int getPoolId() {
        return poolId;
    }

    public long getStayTime() {
        return stayTime;
    }

    public int getType() {
        return type;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Concatenates the strings returned by TextCodec.decryptText with each field in turn. A
        // quote follows occurTime, and the text ends with a quote and a closing brace after
        // stayTime.
        return TextCodec.decryptText("") +
                type +
                TextCodec.decryptText("") +
                poolId +
                TextCodec.decryptText("") +
                occurTime + "'" +
                TextCodec.decryptText("") +
                stayTime +
                "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(poolId);
        dest.writeString(occurTime);
        dest.writeLong(stayTime);

    }

    public RecommendTrackModel(Parcel parcel) {
        this.type = parcel.readInt();
        this.poolId = parcel.readInt();
        this.occurTime = parcel.readString();
        this.stayTime = parcel.readLong();
    }
}
