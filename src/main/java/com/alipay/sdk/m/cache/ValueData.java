/*
 * Bundles a string value with an integer code and stamps an expiry one day after construction;
 * toString renders all three fields.
 */
package com.alipay.sdk.m.cache;

public class ValueData {
    public String value;
    public int code;
    public long expired;

    public ValueData(String str, int i) {
        this.value = str;
        this.code = i;
        // 86400000 ms is 24 × 60 × 60 × 1000, exactly one day. The stamp is an absolute epoch time
        // fixed at construction, not a duration.
        this.expired = System.currentTimeMillis() + 86400000L;
    }

    private static int xorBytes(int data) {
        int[] iArr = new int[4];
        iArr[3] = (data >> 24) & 255;
        iArr[2] = (data >> 16) & 255;
        iArr[1] = (data >> 8) & 255;
        iArr[0] = data & 255;
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = iArr[i] ^ 0xb3a05a5;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    @Override
    public String toString() {
        return "ValueData{value='" + this.value + "', code=" + this.code + ", expired=" + this.expired + '}';
    }
}
