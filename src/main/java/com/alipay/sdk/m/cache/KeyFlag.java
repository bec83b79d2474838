/*
 * Pairs a key with an optional flag that has three states. A null flag means unset, so hasFlag can
 * tell "never set" apart from an explicit false, while getFlag treats unset as false.
 */
package com.alipay.sdk.m.cache;

import android.text.TextUtils;

public class KeyFlag {
    public String key;
    /**
     * A boxed Boolean rather than a primitive, so that null can mean the flag was never set.
     */
    public Boolean flag;

    private static int xorBytes(int data) {
        int[] iArr = new int[4];
        iArr[3] = (data >> 24) & 255;
        iArr[2] = (data >> 16) & 255;
        iArr[1] = (data >> 8) & 255;
        iArr[0] = data & 255;
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = iArr[i] ^ 0x582bfdda;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean hasFlag() {
        return this.flag != null;
    }

    /**
     * A null or empty argument never matches, even when the stored key is also null or empty.
     */
    public boolean matchesKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return TextUtils.equals(this.key, str);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean getFlag() {
        Boolean flag = this.flag;
        return flag != null ? flag.booleanValue() : false;
    }
}
