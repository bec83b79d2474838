/*
 * Callback type with one abstract method that receives a payment result as a KeyValuePair, so it
 * can be implemented with a lambda.
 */
package com.alipay.sdk.app;

import app.data.pair.KeyValuePair;

public interface H5PayCallback {
    private static int xorWordF(int word) {
        int[] data = new int[4];
        data[3] = (word >> 24) & 0xFF;
        data[2] = (word >> 16) & 0xFF;
        data[1] = (word >> 8) & 0xFF;
        data[0] = word & 0xFF;
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0x5D253D97;
        }
        return (data[0] & 0xFF)
                | ((data[1] & 0xFF) << 8)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 24);
    }

    /**
     * Each call hands over one result pair.
     */
    void onPayResult(KeyValuePair keyValuePair);
}
