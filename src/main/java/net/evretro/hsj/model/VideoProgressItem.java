/*
 * Records playback progress for a course as three ints: courseId, the current episode index and a
 * play time. It can travel through a Parcel, which writes and reads those ints in field order.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.TextCodec;

public class VideoProgressItem implements Parcelable {

    /**
     * 课程id
     */
    private int courseId;

    /**
     * 当前播放进度第几集索引
     */
    private int currentIndex;

    /**
     * 播放时间
     */
    private int playTime;

    public int getCourseId() {
        return courseId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        // Appends courseId, currentIndex and playTime in field order, between decoded text pieces,
        // and ends with a closing brace.
        return TextCodec.decode("") + courseId
                + TextCodec.decode("") + currentIndex + TextCodec.decode("")
                + playTime + "}";
    }

    public static final Creator<VideoProgressItem> CREATOR = new Creator<VideoProgressItem>() {
        @Override
        public VideoProgressItem createFromParcel(Parcel in) {
            return new VideoProgressItem(in);
        }

        @Override
        public VideoProgressItem[] newArray(int size) {
            return new VideoProgressItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints are written in the same order the Parcel constructor reads them, so
        // adding or moving a field means changing both together.
        dest.writeInt(this.courseId);
        dest.writeInt(this.currentIndex);
        dest.writeInt(this.playTime);
    }

    /**
     * Leaves every field at 0 until the setters fill it.
     */
    public VideoProgressItem() {
    }

    public VideoProgressItem(Parcel in) {
        this.courseId = in.readInt();
        this.currentIndex = in.readInt();
        this.playTime = in.readInt();
    }
}
