/*
 * Wraps a single string of safety tip text. Jackson fills it from JSON with unknown keys ignored,
 * and it moves between Android components as a Parcelable.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 防护提示实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SafeTipModel implements Parcelable {
    /**
     * The JSON key is proventionDeceive, spelled exactly as here, because Jackson derives it from
     * the setter name.
     */
    private String proventionDeceive;

    public static final Creator<SafeTipModel> CREATOR = new Creator<SafeTipModel>() {
        @Override
        public SafeTipModel createFromParcel(Parcel source) {
            return new SafeTipModel(source);
        }

        @Override
        public SafeTipModel[] newArray(int size) {
            return new SafeTipModel[size];
        }
    };

    public SafeTipModel() {
    }

    public String getProventionDeceive() {
        return proventionDeceive;
    }

    public void setProventionDeceive(String proventionDeceive) {
        this.proventionDeceive = proventionDeceive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proventionDeceive);
    }


    /**
     * Reads the one string that writeToParcel wrote; a null value comes back as null.
     */
    public SafeTipModel(Parcel parcel) {
        this.proventionDeceive = parcel.readString();
    }
}
