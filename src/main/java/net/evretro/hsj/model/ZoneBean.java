/*
 * Holds a zone's name, sub-name, code and group. Jackson parses it from JSON, and it moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * four strings in the same order: name, subName, code, group. A Parcel is read back by position,
 * so swapping either side mixes up the fields.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A country or region and its phone code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ZoneBean implements Parcelable {
    private String name;
    /**
     * subName has a setter and travels in the parcel, but it has no getter.
     */
    private String subName;
    private String code;
    private String group;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getGroup() {
        return group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * No-argument constructor for Jackson and for building by hand, since the only other
     * constructor takes a Parcel.
     */
    public ZoneBean() {
    }

    protected ZoneBean(Parcel in) {
        name = in.readString();
        subName = in.readString();
        code = in.readString();
        group = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single ZoneBean objects and arrays
     * from a Parcel.
     */
    public static final Creator<ZoneBean> CREATOR = new Creator<ZoneBean>() {
        @Override
        public ZoneBean createFromParcel(Parcel in) {
            return new ZoneBean(in);
        }

        @Override
        public ZoneBean[] newArray(int size) {
            return new ZoneBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(subName);
        dest.writeString(code);
        dest.writeString(group);
    }
}
