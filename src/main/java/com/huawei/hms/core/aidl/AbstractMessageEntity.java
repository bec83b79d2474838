package com.huawei.hms.core.aidl;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.client.Status;

public class AbstractMessageEntity implements IMessageEntity {
    /**
     * The status field of the response.
     */
    @Packed
    private Status commonStatus;

    /**
     * Set the status field of the response.
     * @param status The status field of the response.
     */
    public void setCommonStatus(Status status) {
        // Null is stored as is, and getCommonStatus then returns null.
        this.commonStatus = status;
    }

    /**
     * Get the status field of the response.
     * @return The status field of the response.
     */
    public Status getCommonStatus() {
        return this.commonStatus;
    }

    private static int maskIntForEntity(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x6825f529;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
