/*
 * Tracks how one work is viewed: its id, whether it is on screen, when viewing began and how long
 * it stayed. Jackson can fill it while skipping unknown properties. A Parcel carries the id and
 * the two long values.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.text.TextCodec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkBrowseModel implements Parcelable {

    /**
     * 作品id
     */
    private int workId;

    /**
     * true表示当前浏览中，false表示不可见。
     */
    private boolean isShowing;

    /**
     * 开始浏览的时间戳
     */
    private long beginBrowseTime;

    /**
     * 停留时间
     */
    private long stayTime;

    public long getBeginBrowseTime() {
        return beginBrowseTime;
    }

    public long getStayTime() {
        return stayTime;
    }

    public int getWorkId() {
        return workId;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setBeginBrowseTime(long beginBrowseTime) {
        this.beginBrowseTime = beginBrowseTime;
    }

    /**
     * The setter is named setShowing for the isShowing field, so bean-style tools such as Jackson
     * see this property as showing.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    @Override
    public String toString() {
        // Lists workId, isShowing, beginBrowseTime and stayTime in that order, joined by decoded
        // text pieces, and ends with a brace.
        return TextCodec.decode("") + workId + TextCodec.decode("")
                + isShowing + TextCodec.decode("") + beginBrowseTime
                + TextCodec.decode("") + stayTime + "}";
    }

    public static final Creator<WorkBrowseModel> CREATOR = new Creator<WorkBrowseModel>() {
        @Override
        public WorkBrowseModel createFromParcel(Parcel in) {
            return new WorkBrowseModel(in);
        }

        @Override
        public WorkBrowseModel[] newArray(int size) {
            return new WorkBrowseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one int and then two longs; the Parcel constructor reads back the same three
        // values in the same order, so the two methods must change together.
        dest.writeInt(this.workId);
        dest.writeLong(this.beginBrowseTime);
        dest.writeLong(this.stayTime);
    }

    /**
     * Starts with workId and both times at 0 and isShowing false.
     */
    public WorkBrowseModel() {
    }

    public WorkBrowseModel(Parcel in) {
        this.workId = in.readInt();
        this.beginBrowseTime = in.readLong();
        this.stayTime = in.readLong();
    }
}
