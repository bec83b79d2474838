/*
 * Receives a request's outcome. Each call pairs the originating IParam with either a typed result
 * or an ApiException, so one callback can serve several requests and tell them apart.
 */
package net.evretro.hsj.net;

import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;

public interface ResponseCallback<T> {
    void onSuccess(IParam iParam, T t);

    void onFailure(IParam iParam, ApiException apiException);

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x819d8a54;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
