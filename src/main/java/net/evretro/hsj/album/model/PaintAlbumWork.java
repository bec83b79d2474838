/*
 * Holds one image entry of a paint album, as filled from JSON and passed between Android
 * components in a Parcel. Jackson creates it with the no-argument constructor, fills it through
 * the setters and skips unknown keys. writeToParcel and the Parcel constructor must handle the
 * fourteen fields in the same order, or every later field is read from the wrong bytes. getWorkId
 * and getType are the part other code sees through WorkRef.
 */
package net.evretro.hsj.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.danmu.WorkRef;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintAlbumWork implements WorkRef, Parcelable {


    /**
     * Codes for the type field; TYPE_DEFAULT also matches a type missing from JSON, since an int
     * field starts at zero.
     */
    public static final int TYPE_DEFAULT = 0;//默认
    public static final int TYPE_WORK = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_COVER = 3;

    int id;
    String createTime;
    int width;
    int height;
    String imgPath;
    int type; //含义与 Type定义一致
    int imgId;
    int status;
    int workId;
    boolean selected;
    boolean isJoin;

    // 原图
    String orgImgPath;
    int coverWidth;
    int coverHeight;

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public String getOrgImgPath() {
        return orgImgPath;
    }

    public void setOrgImgPath(String orgImgPath) {
        this.orgImgPath = orgImgPath;
    }

    /**
     * isJoin() and setJoin() make up the Jackson property "join", while isIsJoin() and setIsJoin()
     * below make up "isJoin"; both pairs use the same field, so either JSON key sets it.
     */
    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    /**
     * getWorkId and getType fulfil WorkRef, so code that only knows WorkRef can still read this
     * entry's work id and type code.
     */
    @Override
    public int getWorkId() {
        return workId;
    }

    @Override
    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }




    /**
     * Second accessor pair for the same flag, so the JSON key "isJoin" maps here as well as
     * "join".
     */
    public boolean isIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * Zero because only ints, strings and bytes are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.createTime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.imgPath);
        dest.writeInt(this.type);
        dest.writeInt(this.imgId);
        dest.writeInt(this.status);
        dest.writeInt(this.workId);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJoin ? (byte) 1 : (byte) 0);
        dest.writeString(this.orgImgPath);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
    }

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public PaintAlbumWork() {
    }

    /**
     * Reads fields back in exactly the write order; any non-zero byte becomes true, so 1 restores
     * selected or isJoin and 0 clears it.
     */
    protected PaintAlbumWork(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.imgPath = in.readString();
        this.type = in.readInt();
        this.imgId = in.readInt();
        this.status = in.readInt();
        this.workId = in.readInt();
        this.selected = in.readByte() != 0;
        this.isJoin = in.readByte() != 0;
        this.orgImgPath = in.readString();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel, for
     * example from an Intent extra.
     */
    public static final Parcelable.Creator<PaintAlbumWork> CREATOR = new Parcelable.Creator<PaintAlbumWork>() {
        @Override
        public PaintAlbumWork createFromParcel(Parcel source) {
            return new PaintAlbumWork(source);
        }

        @Override
        public PaintAlbumWork[] newArray(int size) {
            return new PaintAlbumWork[size];
        }
    };
}
