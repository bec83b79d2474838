/*
 * Response entity with no fields of its own. It relies on AbstractResp for the return code and
 * error reason, and its getRtnCode override only delegates to the base.
 */
package com.huawei.hms.support.api.entity.auth;

/**
 * 应用权限清除接口的响应类
 */
public class AuthClearInfoResp extends AbstractResp {
    /**
     * 缺省构造函数
     */
    public AuthClearInfoResp() {
        super();
    }

    /**
     * 将整数的每个字节与固定掩码做异或
     */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x32967b8e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public int getRtnCode() {
        // Returns exactly the value AbstractResp stores, which is 0 until setRtnCode is called.
        return super.getRtnCode();
    }
}
