/*
 * Holds a share remark's text content and a link. Jackson fills it from JSON with unknown keys
 * ignored, and it moves between Android components as a Parcelable, writing and reading content
 * first and link second.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductShareRemarkModel implements Parcelable {

    private String content;
    private String link;

    /**
     * Android calls createFromParcel to rebuild the object through the Parcel constructor.
     */
    public static final Creator<ProductShareRemarkModel> CREATOR = new Creator<ProductShareRemarkModel>() {
        @Override
        public ProductShareRemarkModel createFromParcel(Parcel source) {
            return new ProductShareRemarkModel(source);
        }

        @Override
        public ProductShareRemarkModel[] newArray(int size) {
            return new ProductShareRemarkModel[size];
        }
    };

    public ProductShareRemarkModel() {
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(link);

    }

    /**
     * Reads content before link to match writeToParcel; a null written by writeString comes back
     * as null.
     */
    public ProductShareRemarkModel(Parcel parcel) {
        this.content = parcel.readString();
        this.link = parcel.readString();
    }
}
