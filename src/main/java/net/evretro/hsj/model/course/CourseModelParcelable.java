/*
 * Carries a course's id, name, cover URL and selection flag between Android screens as a
 * Parcelable, and Jackson can also fill it. writeToParcel writes an int, two strings and a byte,
 * and the Parcel constructor reads them back in that same order. Changing one side without the
 * other shifts every later field.
 */
package net.evretro.hsj.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A course as a screen hands it to the next one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseModelParcelable implements Parcelable {
    private int id;
    private String name;
    private String coverUrl;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public CourseModelParcelable() {
    }

    protected CourseModelParcelable(Parcel in) {
        id = in.readInt();
        name = in.readString();
        coverUrl = in.readString();
        // The boolean travels as a byte. True is written as 1 and false as 0, and on reading, any
        // non-zero byte counts as true.
        select = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<CourseModelParcelable> CREATOR = new Creator<CourseModelParcelable>() {
        @Override
        public CourseModelParcelable createFromParcel(Parcel in) {
            return new CourseModelParcelable(in);
        }

        @Override
        public CourseModelParcelable[] newArray(int size) {
            return new CourseModelParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeByte(select ? (byte) 1 : (byte) 0);
    }
}
