/*
 * Base response entity holding a return code and an error-reason string, shared by every response
 * subclass in this package. It is a plain mutable holder with getters and setters and no
 * validation, so callers decide what a given code means.
 */
package com.huawei.hms.support.api.entity.auth;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * 抽象响应类
 */
public abstract class AbstractResp implements IMessageEntity {

    /**
     * 错误原因
     */
    @Packed
    private String errorReason;

    /**
     * 返回码信息
     */
    @Packed
    private int rtnCode;

    /**
     * 缺省构造函数
     */
    public AbstractResp() {
        // Explicit start value. A response built with the default constructor reports 0 until
        // setRtnCode runs, while errorReason stays null until setErrorReason is called.
        rtnCode = 0;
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
            bytes[index] ^= 0x4fcf338f;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 获取错误原因描述
     *
     * @return 错误原因描述
     */
    public String getErrorReason(){
        return this.errorReason;
    }

    /**
     * 获取返回码信息
     *
     * @return 返回码信息
     */
    public int getRtnCode() {
        return this.rtnCode;
    }

    /**
     * 修改错误原因
     *
     * @param errorReason 错误原因描述
     */
    public void setErrorReason(String errorReason){
        // Stored as given: null or an empty string is accepted and returned unchanged by
        // getErrorReason.
        this.errorReason = errorReason;
    }

    /**
     * 修改返回码
     *
     * @param i 返回码
     */
    public void setRtnCode(int i) {
        this.rtnCode = i;
    }
}
