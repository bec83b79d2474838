/*
 * Keeps per-work recommendation state: pool and work ids, an audit time, and local viewing state
 * such as browse start, stay time, first save time and a read flag. It can be bound from JSON,
 * ignoring unknown keys, and it passes between Android components as a Parcelable. Parcelling
 * writes and reads its fields in one fixed order, so the write side and the read side must change
 * together.
 */
package net.evretro.hsj.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.text.TextCodec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendSaveModel implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Creator<RecommendSaveModel> CREATOR = new Creator<RecommendSaveModel>() {
        @Override
        public RecommendSaveModel createFromParcel(Parcel source) {
            return new RecommendSaveModel(source);
        }

        @Override
        public RecommendSaveModel[] newArray(int size) {
            return new RecommendSaveModel[size];
        }
    };
    private int poolId;
    private int workId;
    private String auditTime;
    private boolean isShowing;
    private long beginBrowseTime;
    private long stayTime;
    private long firstSaveTime;
    private boolean hasRead;

    /**
     * The no-argument constructor is needed for JSON binding and for building instances by hand,
     * because the Parcel constructor removes the implicit default.
     */
    public RecommendSaveModel() {
    }

    // Only poolId, workId, auditTime and firstSaveTime are parcelled
    public RecommendSaveModel(Parcel in) {
        // The read order must mirror writeToParcel exactly: two ints, a string, then a long.
        // Fields not read here keep their defaults, so an unparcelled copy has isShowing and
        // hasRead false and beginBrowseTime and stayTime 0.
        this.poolId = in.readInt();
        this.workId = in.readInt();
        this.auditTime = in.readString();
        this.firstSaveTime = in.readLong();
    }

    public String getAuditTime() {
        return auditTime;
    }

    public long getBeginBrowseTime() {
        return beginBrowseTime;
    }

    public long getFirstSaveTime() {
        return firstSaveTime;
    }

    public int getPoolId() {
        return poolId;
    }

    public long getStayTime() {
        return stayTime;
    }

    public int getWorkId() {
        return workId;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setBeginBrowseTime(long beginBrowseTime) {
        this.beginBrowseTime = beginBrowseTime;
    }

    public void setFirstSaveTime(long firstSaveTime) {
        this.firstSaveTime = firstSaveTime;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    /**
     * Named setShowing to pair with the isShowing getter; it writes the isShowing field.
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
        // Builds a debug string by appending each field after a label produced by
        // TextCodec.decryptText, then closes it with a brace.
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText("")); sb.append(this.poolId); sb.append(TextCodec.decryptText(""));
        sb.append(this.workId); sb.append(TextCodec.decryptText("")); sb.append(auditTime);sb.append("\'");
        sb.append(TextCodec.decryptText("")); sb.append(isShowing); sb.append(TextCodec.decryptText(""));
        sb.append(beginBrowseTime); sb.append(TextCodec.decryptText("")); sb.append(stayTime);
        sb.append(TextCodec.decryptText("")); sb.append(hasRead); sb.append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads back.
        dest.writeInt(this.poolId);
        dest.writeInt(this.workId);
        dest.writeString(this.auditTime);
        dest.writeLong(this.firstSaveTime);
    }


}
