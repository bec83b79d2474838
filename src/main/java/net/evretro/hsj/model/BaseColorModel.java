/*
 * A palette card that travels two ways: Jackson maps it to JSON, and Parcelable writes it into a
 * Parcel. writeToParcel and the Parcel constructor must handle the same six fields in the same
 * order, or every field after the first mismatch is read wrong. getLongColors turns the int
 * colours into unsigned longs for the share form.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A palette card: its colours and where it came from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseColorModel implements Parcelable {
    private String cardID;
    private String title;
    private int[] colors;
    private long createTime;
    private boolean systemColor;
    private boolean defaultTag;

    /**
     * Palette shares hand the card to the invite screens as an intent extra.
     */
    public static final Creator<BaseColorModel> CREATOR = new Creator<BaseColorModel>() {
        @Override
        public BaseColorModel createFromParcel(Parcel source) {
            return new BaseColorModel(source);
        }

        @Override
        public BaseColorModel[] newArray(int size) {
            return new BaseColorModel[size];
        }
    };

    public BaseColorModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A colour array written as null comes back
     * null through createIntArray.
     */
    public BaseColorModel(Parcel parcel) {
        this.cardID = parcel.readString();
        this.title = parcel.readString();
        this.colors = parcel.createIntArray();
        this.createTime = parcel.readLong();
        // Booleans travel as ints, 1 for true and 0 for false, so any non-zero read counts as
        // true.
        this.systemColor = parcel.readInt() != 0;
        this.defaultTag = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // Zero because the card holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardID);
        dest.writeString(title);
        dest.writeIntArray(colors);
        dest.writeLong(createTime);
        dest.writeInt(systemColor ? 1 : 0);
        dest.writeInt(defaultTag ? 1 : 0);
    }

    public String getCardID() {
        return cardID;
    }

    public String getTitle() {
        return title;
    }

    public int[] getColors() {
        return colors;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isSystemColor() {
        return systemColor;
    }

    public boolean isDefaultTag() {
        return defaultTag;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSystemColor(boolean systemColor) {
        this.systemColor = systemColor;
    }

    public void setDefaultTag(boolean defaultTag) {
        this.defaultTag = defaultTag;
    }

    /**
     * The colours as unsigned 32-bit values, the form palette shares carry.
     */
    public long[] getLongColors() {
        if (colors == null) {
            return null;
        }
        long[] longColors = new long[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Masking keeps the 32 bits but drops sign extension, so an int of -1 (0xFFFFFFFF)
            // becomes 4294967295 rather than -1.
            longColors[i] = colors[i] & 0xFFFFFFFFL;
        }
        return longColors;
    }
}
