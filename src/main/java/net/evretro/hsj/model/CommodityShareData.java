/*
 * A product share record that can move as JSON through Jackson or inside a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor each handle the five strings in the same order: name,
 * image URL, share description, type description, URL. Adding a field means adding it at the same
 * place in both.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A product shared in a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommodityShareData implements Parcelable {
    private String commodityName;
    private String imgUrl;
    private String shareDes;
    private String typeDesc;
    private String url;

    public String getCommodityName() {
        return commodityName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CommodityShareData() {
    }

    /**
     * Protected because only CREATOR and subclasses build it from a Parcel; a null string written
     * with writeString reads back as null.
     */
    protected CommodityShareData(Parcel in) {
        commodityName = in.readString();
        imgUrl = in.readString();
        shareDes = in.readString();
        typeDesc = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commodityName);
        dest.writeString(imgUrl);
        dest.writeString(shareDes);
        dest.writeString(typeDesc);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds the unparcelling factory through a public static field named exactly CREATOR,
     * so the name must stay.
     */
    public static final Creator<CommodityShareData> CREATOR = new Creator<CommodityShareData>() {
        @Override
        public CommodityShareData createFromParcel(Parcel in) {
            return new CommodityShareData(in);
        }

        @Override
        public CommodityShareData[] newArray(int size) {
            return new CommodityShareData[size];
        }
    };
}
