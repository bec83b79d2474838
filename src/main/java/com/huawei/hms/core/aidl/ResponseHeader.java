package com.huawei.hms.core.aidl;

import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * Message header of a response.
 */
public class ResponseHeader implements IMessageEntity {
    /**
     * Response status code.
     */
    @Packed
    protected int statusCode;

    /**
     * statusCode stays 0 when the header is built this way.
     */
    public ResponseHeader() {
    }

    /**
     * statusCode is protected, so subclasses can still change it after construction.
     */
    public ResponseHeader(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * To get the response status code.
     * @return the response status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    private static int maskIntForResponse(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xbcc9b980;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
