/*
 * Response entity that adds an AuthorizationInfo payload to the return code and error reason
 * inherited from AbstractResp. The payload is set and read independently of the return code.
 */
package com.huawei.hms.support.api.entity.auth;

import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * 授权信息查询接口或应用授权接口调用的响应类
 */
public class AuthInfoResp extends AbstractResp {
    /**
     * 描述授权信息的实体类
     */
    @Packed
    private AuthorizationInfo authInfo;

    /**
     * 缺省构造函数
     */
    public AuthInfoResp() {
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
            bytes[index] ^= 0x27d1ce1f;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 获取授权信息
     */
    public AuthorizationInfo getAuthInfo() {
        // Returns null until setAuthInfo is called, even when a return code has already been set,
        // so a caller reading it must handle null.
        return this.authInfo;
    }

    @Override
    public int getRtnCode() {
        // Only delegates, so the result equals the code stored in AbstractResp.
        return super.getRtnCode();
    }

    /**
     * 修改授权信息
     * @param authorizationInfo 授权信息
     */
    public void setAuthInfo(AuthorizationInfo authorizationInfo) {
        // Stores the passed reference itself rather than a copy; passing null clears the payload.
        this.authInfo = authorizationInfo;
    }
}
