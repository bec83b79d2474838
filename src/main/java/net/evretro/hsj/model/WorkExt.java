/*
 * Holds one extension entry for a work: the workId, an int columnType and a string columnValue.
 * Jackson can fill it while ignoring unknown properties, and a Parcel carries the three fields.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkExt implements Parcelable {
    /**
     * 作品ID
     */
    private int workId;

    /**
     * 扩展字段类型
     */
    private int columnType;

    /**
     * 扩展内容
     */
    private String columnValue;

    public int getColumnType() {
        return columnType;
    }

    /**
     * A raw string; nothing here parses it or checks it against columnType.
     */
    public String getColumnValue() {
        return columnValue;
    }

    public int getWorkId() {
        return workId;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public static final Creator<WorkExt> CREATOR = new Creator<WorkExt>() {
        @Override
        public WorkExt createFromParcel(Parcel in) {
            return new WorkExt(in);
        }

        @Override
        public WorkExt[] newArray(int size) {
            return new WorkExt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order int, int, string must match WorkExt(Parcel), which reads workId, columnType
        // and columnValue back the same way.
        parcel.writeInt(workId);
        parcel.writeInt(columnType);
        parcel.writeString(columnValue);
    }

    /**
     * Needed by Jackson; the ints start at 0 and columnValue at null.
     */
    public WorkExt() {
    }

    public WorkExt(Parcel in) {
        this.workId = in.readInt();
        this.columnType = in.readInt();
        this.columnValue = in.readString();
    }
}
