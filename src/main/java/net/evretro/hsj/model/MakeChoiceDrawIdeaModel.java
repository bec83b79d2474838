/*
 * Holds one drawing-inspiration entry: a name, an int attribute and a link URL. Jackson fills it
 * from JSON and skips unknown keys, and Android can pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: name, attribute,
 * linkUrl.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 创作灵感
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MakeChoiceDrawIdeaModel implements Parcelable {
    private String name;
    private int attribute;
    private String linkUrl;


    /**
     * Android uses this to rebuild instances; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<MakeChoiceDrawIdeaModel> CREATOR = new Creator<MakeChoiceDrawIdeaModel>() {
        @Override
        public MakeChoiceDrawIdeaModel createFromParcel(Parcel source) {
            return new MakeChoiceDrawIdeaModel(source);
        }

        @Override
        public MakeChoiceDrawIdeaModel[] newArray(int size) {
            return new MakeChoiceDrawIdeaModel[size];
        }
    };

    /**
     * Jackson needs this no-argument constructor because a Parcel constructor is also declared.
     */
    public MakeChoiceDrawIdeaModel() {
    }

    public int getAttribute() {
        return attribute;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(attribute);
        dest.writeString(linkUrl);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added to both, or later
     * values are read from the wrong positions.
     */
    public MakeChoiceDrawIdeaModel(Parcel parcel) {
        this.name = parcel.readString();
        this.attribute = parcel.readInt();
        this.linkUrl = parcel.readString();
    }
}
