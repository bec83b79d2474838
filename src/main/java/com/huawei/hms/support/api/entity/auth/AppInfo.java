/*
 * Mutable entity that pairs an application identifier with its package name, implementing
 * IMessageEntity. Both fields can be filled through the two-argument constructor or set afterward.
 * Nothing here checks that they are non-null or consistent with each other.
 */
package com.huawei.hms.support.api.entity.auth;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * 描述应用的相关信息的实体类
 */
public class AppInfo implements IMessageEntity {

    /**
     * 应用的唯一标识
     */
    @Packed
    private String appID;

    /**
     * 应用的包名
     */
    @Packed
    private String packageName;

    /**
     * 缺省构造函数
     */
    public AppInfo() {
    }

    /**
     * 构造函数
     *
     * @param appID 应用唯一标识
     * @param packageName 应用包名
     */
    public AppInfo(String appID, String packageName) {
        // Values are stored as given, with no trimming or null check. The no-argument constructor
        // leaves both fields null.
        this.appID = appID;
        this.packageName = packageName;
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
            bytes[index] ^= 0x9fa558da;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 获取应用的唯一标识
     *
     * @return 应用唯一标识
     */
    public String getAppID() {
        return this.appID;
    }

    /**
     * 获取应用的包名
     *
     * @return 应用包名
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * 修改应用唯一标识
     *
     * @param s 应用唯一标识
     */
    public void setAppID(String s) {
        // Overwrites the identifier without validation, so null or an empty string is accepted and
        // returned unchanged by getAppID.
        this.appID = s;
    }

    /**
     * 修改应用包名
     *
     * @param s 应用包名
     */
    public void setPackageName(String s) {
        // Independent of setAppID: the two fields can be changed separately and may end up
        // describing different applications.
        this.packageName = s;
    }
}
