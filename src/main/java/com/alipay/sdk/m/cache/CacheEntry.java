/*
 * Holds a cached token for a key, plus a version and an absolute expiry time in epoch
 * milliseconds. Callers fill it through the setters, and validity depends only on comparing that
 * expiry with the current clock.
 */
package com.alipay.sdk.m.cache;

public class CacheEntry {
    public long expireTime;
    public String token;
    public int version;
    public String key;

    public CacheEntry(String str) {
        this.key = str;
    }

    private static int xorBytes(int data) {
        int[] iArr = new int[4];
        iArr[3] = (data >> 24) & 255;
        iArr[2] = (data >> 16) & 255;
        iArr[1] = (data >> 8) & 255;
        iArr[0] = data & 255;
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = iArr[i] ^ 0x65b847dd;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    public void setVersion(int i) {
        this.version = i;
    }

    public void setExpireTime(long j) {
        this.expireTime = j;
    }

    public void setToken(String str) {
        this.token = str;
    }

    /**
     * The comparison is strict, so an entry whose expiry equals the current millisecond already
     * counts as invalid.
     */
    public boolean isValid() {
        return this.expireTime > System.currentTimeMillis();
    }

    /**
     * Zero is in the past for any real clock, so isValid returns false afterwards; token and
     * version are left as they were.
     */
    public void invalidate() {
        this.expireTime = 0;
    }
}
