/*
 * Rebuilds WebServerPic objects from a Parcel for Android's Parcelable machinery, where the
 * framework-facing createFromParcel and newArray delegate to parseFromParcel and createArray.
 */
package com.huawei.hms.common.webserverpic;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class WebServerPicCreator implements Parcelable.Creator<WebServerPic> {
    public WebServerPic parseFromParcel(Parcel in) {
        // Java evaluates constructor arguments left to right, so this reads the Uri first and then
        // the two ints. That order must match the order in which the writer stored them.
        return new WebServerPic((Uri) in.readParcelable(Uri.class.getClassLoader()), in.readInt(),
                in.readInt());
    }

    public WebServerPic[] createArray(int size) {
        return new WebServerPic[size];
    }

    @Override
    public WebServerPic createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public WebServerPic[] newArray(int size) {
        return createArray(size);
    }

    private static int maskIntForPic(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x8ffb8d0b;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
