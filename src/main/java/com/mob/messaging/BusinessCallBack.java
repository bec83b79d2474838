/*
 * Callback through which a business operation hands its result of type T back to the caller.
 */
package com.mob.messaging;

import com.mob.tools.proguard.EverythingKeeper;

/**
 * 业务返回结果回调接口
 */
public interface BusinessCallBack<T> extends EverythingKeeper {

    public void callback(T t);

    private static int flipBytesCallBack(int value) {
        // Each of the four bytes is XORed and masked to 8 bits before reassembly.
        int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

        for (int index = 0; index < data.length; ++index) {
            data[index] ^= 0xd3b61245;
        }

        return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
    }

}
