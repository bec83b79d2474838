/*
 * Base for results that are also parcelable: it extends Result and fixes describeContents, so
 * concrete subclasses must still provide writeToParcel.
 */
package com.huawei.hms.common.internal.safeparcel;

import com.huawei.hms.support.api.client.Result;

public abstract class AbstractSafeParcelable extends Result
    implements SafeParcelable {
    private static int maskIntForParcelable(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x642db21f;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }

    @Override
    public final int describeContents() {
        // Zero means the flattened form holds no file descriptors, and final stops any subclass
        // from reporting otherwise.
        return 0;
    }
}
