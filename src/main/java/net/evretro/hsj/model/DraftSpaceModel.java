/*
 * Parcelable that carries a selected draw size and a count between Android components.
 * writeToParcel writes the long and then the int, and the Parcel constructor reads them back in
 * that same order. Adding or reordering a field means changing both places together, or the values
 * read back will be wrong.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DraftSpaceModel implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<DraftSpaceModel> CREATOR = new Creator<DraftSpaceModel>() {
        private static int xorInt(int i) {
            int[] iArrk = new int[4];
            iArrk[3] = (i >> 24) & 255;
            iArrk[2] = (i >> 16) & 255;
            iArrk[1] = (i >> 8) & 255;
            iArrk[0] = i & 255;
            for (int i2 = 0; i2 < iArrk.length; i2++) {
                iArrk[i2] = iArrk[i2] ^ 1667415550;
            }
            return ((iArrk[2] & 255) << 16) | (iArrk[0] & 255) | ((iArrk[1] & 255) << 8) | ((iArrk[3] & 255) << 24);
        }

        @Override
        public DraftSpaceModel createFromParcel(Parcel source) {
            return new DraftSpaceModel(source);
        }

        @Override
        public DraftSpaceModel[] newArray(int size) {
            return new DraftSpaceModel[size];
        }
    };
    /**
     * Both values start at zero, and the public no-argument constructor leaves them that way.
     */
    private long selectDrawSize = 0;
    private int count;

    protected DraftSpaceModel(Parcel in) {
        this.selectDrawSize = in.readLong();
        this.count = in.readInt();
    }

    public DraftSpaceModel() {

    }

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ -948541531;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only a long and an int and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.selectDrawSize);
        dest.writeInt(this.count);
    }

    public int getCount() {
        return count;
    }

    public long getSelectDrawSize() {
        return selectDrawSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectDrawSize(long selectDrawSize) {
        this.selectDrawSize = selectDrawSize;
    }
}
