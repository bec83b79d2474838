/*
 * Carries a push payload of a type number, an ID and a text body, which Jackson can fill from JSON
 * and Android can pass between components as a Parcelable. CREATOR rebuilds instances by reading
 * the values in the order writeToParcel wrote them, so the two must stay in step.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.StringDecrypter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushData implements Parcelable {
    private int type;
    private int id;
    private String data;
    public PushData() {
    }

    /**
     * Reads type, id, then data, the exact order writeToParcel writes them; reordering either side
     * would mix up the fields.
     */
    protected PushData(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        data = in.readString();
    }

    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    public String getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds text by interleaving the three fields with strings from StringDecrypter, ending
        // with a quote and a closing brace.
        return StringDecrypter.decrypt("")+type +
                StringDecrypter.decrypt("")+id +
                StringDecrypter.decrypt("")+data + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeString(data);
    }
}
