/*
 * Wraps a single picture path string, which can be built from JSON through Jackson, set directly,
 * or passed between Android components as a Parcelable.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareDrawProgressInfoData implements Parcelable{
    private String picPath;

    public ShareDrawProgressInfoData() {
    }

    public ShareDrawProgressInfoData(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel, and a null path is written and read back as null.
        dest.writeString(picPath);
    }

    public static final Parcelable.Creator<ShareDrawProgressInfoData> CREATOR = new Parcelable.Creator<ShareDrawProgressInfoData>() {
        @Override
        public ShareDrawProgressInfoData createFromParcel(Parcel source) {
            return new ShareDrawProgressInfoData(source);
        }

        @Override
        public ShareDrawProgressInfoData[] newArray(int size) {
            return new ShareDrawProgressInfoData[size];
        }
    };

    /**
     * Reads the one string that writeToParcel wrote, so both sides stay in step.
     */
    public ShareDrawProgressInfoData(Parcel dest) {
        picPath = dest.readString();
    }
}
