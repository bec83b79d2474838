/*
 * Carries one region's name, id and parent id. It is Parcelable so that a chosen region can travel
 * in an Intent bundle to the next chooser screen; the loader fills it through the setters.
 */
package com.prinelia.addresschoose;

import android.os.Parcel;
import android.os.Parcelable;

public class Area implements Parcelable {
    private String name;
    private int id;
    private int parentId;

    Area() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (name, id, parentId); changing one
     * side without the other mixes up the values.
     */
    private Area(Parcel in) {
        name = in.readString();
        id = in.readInt();
        parentId = in.readInt();
    }

    int getId() {
        return id;
    }

    String getName() {
        return name;
    }

    void setParentId(int parentId) {
        this.parentId = parentId;
    }

    void setId(int id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(parentId);
    }

    /**
     * Required by Parcelable; Bundle.getParcelable uses it to rebuild the area on the receiving
     * screen.
     */
    public static final Creator<Area> CREATOR = new Creator<Area>() {
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        public Area[] newArray(int size) {
            return new Area[size];
        }
    };



    private static int unscrambleInt(int enc){
        int[] digits = new int[4];
        digits[3] = (enc >> 24) & 0xff;
        digits[2] = (enc >> 16) & 0xff;
        digits[1] = (enc >> 8) & 0xff;
        digits[0] = enc & 0xff;
        for(int i = 0; i < digits.length; i++)
            digits[i] ^= -568694856;
        return ((digits[0]&0xff) <<  0) | ((digits[1]&0xff)<<8) | ((digits[2]&0xff) << 16) | ((digits[3]&0xff)<<24);
    }
}
