/*
 * Parcelable value carrying a callback's name, a type int and two Bundles, extras and options, as
 * the payload of AidlCallback calls. writeToParcel and readFields must keep the same field order:
 * type, name, extras, options. CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.huawei.hms.core.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CallbackPayload implements Parcelable{
    /**
     * callback name
     */
    public String name;

    /**
     * callback extras
     */
    public Bundle extras = null;

    /**
     * callback type
     */
    private int type = 1;

    /**
     * Stays null until setOptions is called. hasOptions reports whether it is set, and it travels
     * after extras.
     */
    private Bundle options = null;

    /**
     * Leaves name, extras and options null and type at its default of 1.
     */
    public CallbackPayload() {
    }

    public CallbackPayload(String name, int type) {
        this.name = name;
        this.type = type;
    }

    private CallbackPayload(Parcel parcel) {
        readFields(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. readFields reads the same four values in the same order,
        // so changing one side alone misreads every later field.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeBundle(this.extras);
        dest.writeBundle(this.options);
    }

    private void readFields(Parcel parcel) {
        type = parcel.readInt();
        name = parcel.readString();
        // Bundles are read with the class loader that loaded the Bundle class, through
        // classLoaderOf. A null Bundle written by writeBundle comes back as null.
        extras = parcel.readBundle(classLoaderOf(Bundle.class));
        options = parcel.readBundle(classLoaderOf(Bundle.class));
    }

    /**
     * to get the options
     * @return Bundle
     */
    public Bundle getOptions() {
        return options;
    }

    /**
     * to set the options
     * @param options Bundle
     * @return CallbackPayload
     */
    public CallbackPayload setOptions(Bundle options) {
        this.options = options;
        // Returning this allows calls to be chained after construction.
        return this;
    }

    /**
     * to check if the options have been set
     * @return integer, 0 for false, 1 for true
     */
    public int hasOptions() {
        // Reports presence as 1 or 0 instead of as a boolean.
        return this.options == null ? 0 : 1;
    }

    public int getType() {
        return type;
    }

    /**
     * The Parcelable machinery uses this to rebuild payloads, as in the stub's onTransact.
     */
    public static final Creator<CallbackPayload> CREATOR = new Creator<CallbackPayload>() {
        public CallbackPayload parseFromParcel(Parcel in) { return new CallbackPayload(in); }

        public CallbackPayload[] createArray(int size) { return new CallbackPayload[size]; }

        @Override
        public CallbackPayload createFromParcel(Parcel in) { return parseFromParcel(in); }

        @Override
        public CallbackPayload[] newArray(int size) { return createArray(size); }

        private static int maskIntForCreator(int i) {
            int[] iArr = {i, i >> 8, i >> 16, i >> 24};
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = iArr[i2] ^ 0x6524d1ae;
            }
            return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
        }
    };

    /**
     * <p>Return the ClassLoader associated with this Class.</p>
     */
    private static ClassLoader classLoaderOf(final Class<?> caller) {
        return caller.getClassLoader();
    }

    private static int maskIntForBundle(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xa2e266b7;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
