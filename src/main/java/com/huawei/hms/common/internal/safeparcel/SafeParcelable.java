/*
 * Extends Parcelable without adding any abstract methods and only shares the NULL string constant
 * with implementers.
 */
package com.huawei.hms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
    /**
     * As an interface field it is implicitly public, static and final, so every implementer
     * inherits it as a constant.
     */
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";

    private static int maskIntForSafe(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xe309f32a;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
