/*
 * Carries one work's image data: sizes, device, paint stats and several path variants, filled by
 * Jackson from JSON or rebuilt from an Android Parcel. Unknown JSON keys are ignored, so new
 * server fields do not break parsing. CREATOR, the Parcel constructor and writeToParcel form one
 * round trip that must read fields in exactly the order they are written. The fields declared
 * lower down, such as workId, type, imgId and localImgPath, are part of that round trip. The join
 * flag is reachable through two getter names and two setter names that all share one field.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Picture implements Parcelable {
    protected int animFrameCount;
    protected int coverHeight;
    protected int coverWidth;
    protected String device;
    protected int paintPkgSize;
    protected int paintVer;
    protected int totalLineCount;
    protected int height;
    protected int width;
    protected String filePath;
    protected String noWmPath;
    protected String orgPath;
    protected String orgWmPath;
    protected String wmPath;
    protected String videoPath;

    /**
     * Android uses this factory to rebuild Picture objects from a Parcel, and arrays of them, for
     * example when a work is passed between components in an Intent or Bundle.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
    /**
     * imgPath is declared here, below CREATOR, but it is the first value written to and read from
     * the Parcel.
     */
    protected String imgPath;
    private int imgId;
    private String localImgPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    private boolean isJoin;

    /**
     * Returns the same isJoin field as isJoin(); the two getter names give two ways to read one
     * value.
     */
    public boolean isIsJoin() {
        return isJoin;
    }

    /**
     * Writes the same field as setJoin; a caller may use either setter.
     */
    public void setIsoin(boolean join) {
        isJoin = join;
    }
    public Picture() {

    }

    /**
     * Reads values in the same sequence writeToParcel writes them: strings, ints and finally one
     * byte for isJoin. Parcel data has no field names, so moving, adding or dropping a read
     * without the matching write shifts every later value, for example reading a string where an
     * int was written.
     */
    protected Picture(Parcel in) {
        imgPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        filePath = in.readString();
        device = in.readString();
        totalLineCount = in.readInt();
        paintVer = in.readInt();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        noWmPath = in.readString();
        orgPath = in.readString();
        orgWmPath = in.readString();
        wmPath = in.readString();
        paintPkgSize = in.readInt();
        videoPath = in.readString();
        animFrameCount = in.readInt();
        workId = in.readInt();
        type = in.readInt();
        imgId = in.readInt();
        localImgPath = in.readString();
        // A boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isJoin = in.readByte() != 0;
    }
    /**
     * Returns 0 because the parceled data holds only plain strings, ints and a byte, and no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor expects. A new parceled field has to
     * be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(filePath);
        dest.writeString(device);
        dest.writeInt(totalLineCount);
        dest.writeInt(paintVer);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        dest.writeString(noWmPath);
        dest.writeString(orgPath);
        dest.writeString(orgWmPath);
        dest.writeString(wmPath);
        dest.writeInt(paintPkgSize);
        dest.writeString(videoPath);
        dest.writeInt(animFrameCount);
        dest.writeInt(workId);
        dest.writeInt(type);
        dest.writeInt(imgId);
        dest.writeString(localImgPath);
        dest.writeByte((byte) (isJoin ? 1 : 0));
    }

    private int workId;
    private int type;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Second setter for isJoin, equivalent to setIsoin.
     */
    public void setJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public int getAnimFrameCount() {
        return animFrameCount;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public String getDevice() {
        return device;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public String getNoWmPath() {
        return noWmPath;
    }

    public String getOrgPath() {
        return orgPath;
    }

    public String getOrgWmPath() {
        return orgWmPath;
    }

    public int getPaintPkgSize() {
        return paintPkgSize;
    }

    public int getPaintVer() {
        return paintVer;
    }

    public int getTotalLineCount() {
        return totalLineCount;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getWidth() {
        return width;
    }

    public String getWmPath() {
        return wmPath;
    }

    /**
     * Reads the same field as isIsJoin().
     */
    public boolean isJoin() {
        return isJoin;
    }

    public void setAnimFrameCount(int animFrameCount) {
        this.animFrameCount = animFrameCount;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    public void setNoWmPath(String noWmPath) {
        this.noWmPath = noWmPath;
    }

    public void setOrgPath(String orgPath) {
        this.orgPath = orgPath;
    }

    public void setOrgWmPath(String orgWmPath) {
        this.orgWmPath = orgWmPath;
    }

    public void setPaintPkgSize(int paintPkgSize) {
        this.paintPkgSize = paintPkgSize;
    }

    public void setPaintVer(int paintVer) {
        this.paintVer = paintVer;
    }

    public void setTotalLineCount(int totalLineCount) {
        this.totalLineCount = totalLineCount;
    }


    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWmPath(String wmPath) {
        this.wmPath = wmPath;
    }

    /**
     * hasSound is an int rather than a boolean and is filled and read only through its getter and
     * setter.
     */
    private int hasSound;

    public int getHasSound() {
        return hasSound;
    }

    public void setHasSound(int hasSound) {
        this.hasSound = hasSound;
    }
}
