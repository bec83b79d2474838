/*
 * Declares no abstract methods, so it serves only as a common type for message headers and bodies
 * such as RequestHeader and ResponseHeader.
 */
package com.huawei.hms.core.aidl;

/**
 * Interface of the message entity.
 */
public interface IMessageEntity {
    private static int maskIntForMessage(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x686ede74;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
