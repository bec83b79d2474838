/*
 * Small record with an id, a name, a creation-time string and a status. Jackson fills it from JSON
 * and skips unknown keys, or Android rebuilds it from a Parcel. The fields are protected, so
 * subclasses and classes in this package can read and set them without the accessors.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkActive implements Parcelable {
    protected int id;
    protected String name;
    protected String createTime;
    protected int status;

    public WorkActive() {
    }

    /**
     * Reads int, string, string, int in the same order writeToParcel writes them. Any field added
     * to this class has to go into both methods at the same position.
     */
    protected WorkActive(Parcel in) {
        id = in.readInt();
        name = in.readString();
        createTime = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same four values in the same order the Parcel constructor reads them. Null
        // strings are allowed and read back as null.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
    }

    /**
     * Android finds this public static CREATOR by name when it unparcels a WorkActive. A subclass
     * that adds parcelled fields would need its own CREATOR, because this one always builds a
     * plain WorkActive.
     */
    public static final Creator<WorkActive> CREATOR = new Creator<WorkActive>() {
        private static int xorIntBytesCreator(int x) {
            // 將int拆分为4个字節數組
            int[] bytes = new int[4];
            bytes[3] = (x >> 24) & 0xFF;
            bytes[2] = (x >> 16) & 0xFF;
            bytes[1] = (x >> 8) & 0xFF;
            bytes[0] = x & 0xFF;

            // 對每個字節數組进行异或操作
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x64e76e2c;
            }

            // 將4個字節数组重新拼接回一个int
            return (bytes[0] & 0xFF) |
                    ((bytes[1] & 0xFF) << 8) |
                    ((bytes[2] & 0xFF) << 16) |
                    ((bytes[3] & 0xFF) << 24);
        }

        @Override
        public WorkActive createFromParcel(Parcel in) {
            return new WorkActive(in);
        }

        @Override
        public WorkActive[] newArray(int size) {
            return new WorkActive[size];
        }
    };

    private static int xorIntBytesWithKey(int x) {
        // 將int拆分为4个字節數組
        int[] bytes = new int[4];
        bytes[3] = (x >> 24) & 0xFF;
        bytes[2] = (x >> 16) & 0xFF;
        bytes[1] = (x >> 8) & 0xFF;
        bytes[0] = x & 0xFF;

        // 對每個字節數組进行异或操作
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xbee7087e;
        }

        // 將4個字節数组重新拼接回一个int
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }
}
