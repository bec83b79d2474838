/*
 * Holds one picture of a work: full image path and size, thumbnail path and size, the owning work
 * id and an orgPath. It is filled by Jackson from JSON, with unknown keys ignored, or rebuilt from
 * an Android Parcel in a fixed field order. toString joins the image and thumbnail values with
 * separator strings produced by StringDecrypter.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.StringDecrypter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TextWorkPic implements Parcelable {
    private int id;
    private String imgPath;
    private int width;
    private int height;
    private int workId;
    private String thumbImagePath;
    private int thumbWidth;
    private int thumbHeight;

    public static final Creator<TextWorkPic> CREATOR = new Creator<TextWorkPic>() {
        @Override
        public TextWorkPic createFromParcel(Parcel in) {
            return new TextWorkPic(in);
        }

        @Override
        public TextWorkPic[] newArray(int size) {
            return new TextWorkPic[size];
        }
    };

    public TextWorkPic() {

    }

    /**
     * Reads eight values in the order writeToParcel writes them: id, image path, width, height,
     * work id, then thumbnail path, width and height.
     */
    protected TextWorkPic(Parcel in) {
        id = in.readInt();
        imgPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        workId = in.readInt();
        thumbImagePath = in.readString();
        thumbWidth = in.readInt();
        thumbHeight = in.readInt();
    }

    public int getId() {
        return id;
    }

    /** 图片路径 */
    public String getImgPath() {
        return imgPath;
    }

    /** 原始宽度 */
    public int getWidth() {
        return width;
    }

    /** 原始图片高度 */
    public int getHeight() {
        return height;
    }

    /** 绘画ID */
    public int getWorkId() {
        return workId;
    }

    /** 缩略图路径 */
    public String getThumbImagePath() {
        return thumbImagePath;
    }

    /** 缩略图宽度 */
    public int getThumbWidth() {
        return thumbWidth;
    }

    /** 缩略图高度 */
    public int getThumbHeight() {
        return thumbHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight values in the order the Parcel constructor reads them; orgPath is not among
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imgPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(workId);
        dest.writeString(thumbImagePath);
        dest.writeInt(thumbWidth);
        dest.writeInt(thumbHeight);
    }


    /**
     * Builds the text as a prefix, then imgPath, width, height, thumbImagePath, thumbWidth and
     * thumbHeight, each value separated by a string from StringDecrypter.decrypt. id, workId and
     * orgPath are left out.
     */
    @NonNull
    @Override
    public String toString() {
        String s = StringDecrypter.decrypt("");
        return s + imgPath + StringDecrypter.decrypt("") + width + StringDecrypter.decrypt("")
                + height + StringDecrypter.decrypt("")
                + thumbImagePath + StringDecrypter.decrypt("")
                + thumbWidth + StringDecrypter.decrypt("") + thumbHeight;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** 图片路径 */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /** 原始宽度 */
    public void setWidth(int width) {
        this.width = width;
    }

    /** 原始图片高度 */
    public void setHeight(int height) {
        this.height = height;
    }

    /** 绘画ID */
    public void setWorkId(int workId) {
        this.workId = workId;
    }

    /** 缩略图路径 */
    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    /** 缩略图宽度 */
    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    /** 缩略图高度 */
    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    /**
     * orgPath is set and read only through its accessors below.
     */
    private String orgPath;

    public String getOrgPath() {
        return orgPath;
    }

    public void setOrgPath(String orgPath) {
        this.orgPath = orgPath;
    }
}
