/*
 * Mutable entity describing a permission tied to an application by identifier, package name and
 * permission string, usable both as an IMessageEntity and as an Android Parcelable. writeToParcel
 * and the Parcel constructor form a pair: they write and read the three strings in the same order,
 * appID, packageName, permission. The CREATOR field hands that constructor to Android's
 * unmarshalling. setPermission and setPermissionUri assign the same field; the latter also returns
 * this for chaining.
 */
package com.huawei.hms.support.api.entity.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * 描述权限的相关信息的实体类
 */
public class PermissionInfo implements Parcelable, IMessageEntity {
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
     * 权限信息
     */
    @Packed
    private String permission;

    /**
     * 缺省构造函数
     */
    public PermissionInfo() {
    }

    /**
     * 构造函数
     *
     * @param appID 应用唯一标识
     * @param packageName 应用包名
     * @param permission 权限信息
     */
    public PermissionInfo(String appID, String packageName, String permission) {
        // Each argument is stored as given. The no-argument constructor leaves all three fields
        // null.
        this.appID = appID;
        this.packageName = packageName;
        this.permission = permission;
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
            bytes[index] ^= 0x5dadd210;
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
     * 获取权限信息
     *
     * @return 权限信息
     */
    public String getPermission() {
        return this.permission;
    }

    /**
     * 修改应用唯一标识
     *
     * @param l 应用唯一标识
     */
    public void setAppID(String l) {
        this.appID = l;
    }

    /**
     * 修改应用包名
     *
     * @param l 应用包名
     */
    public void setPackageName(String l) {
        this.packageName = l;
    }

    /**
     * 修改权限信息
     *
     * @param l 权限信息
     */
    public void setPermission(String l) {
        // Assigns the same field as setPermissionUri but returns nothing.
        this.permission = l;
    }

    /**
     * 修改权限信息的链式调用接口
     *
     * @param permission 权限信息
     * @return PermissionInfo 权限信息实体
     */
    public PermissionInfo setPermissionUri(String permission) {
        // Writes the same field as setPermission. Returning this lets calls chain: new
        // PermissionInfo().setPermissionUri(p) yields that same instance, now holding p.
        this.permission = permission;
        return this;
    }

    /**
     * 缺省实现
     *
     * @return 0
     */
    public int describeContents() {
        // Zero tells Android the parceled data contains no file descriptors or other special
        // objects.
        return 0;
    }

    /**
     * Parcelable的实现
     *
     * @param parcel Parcel
     */
    public PermissionInfo(Parcel parcel) {
        // Read order must match writeToParcel exactly, because a Parcel is read positionally;
        // swapping two reads would place packageName into appID. A null written by writeString
        // comes back as null here.
        this.appID = parcel.readString();
        this.packageName = parcel.readString();
        this.permission = parcel.readString();
    }

    /**
     * Parcelable的实现
     *
     * @param destParcel Parcelable
     */
    public void writeToParcel(Parcel destParcel, int flags) {
        // Writes in the order the Parcel constructor reads: appID, packageName, permission. Any
        // field added later must be written and read at the same position in both places. The
        // flags argument is not used.
        destParcel.writeString(this.appID);
        destParcel.writeString(this.packageName);
        destParcel.writeString(this.permission);
    }

    /**
     * Parcelable的实现
     */
    public static final Creator<PermissionInfo> CREATOR = new Creator<PermissionInfo>() {
        /**
         * 将整数的每个字节与固定掩码做异或
         */
        private int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x920b6b90;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        // Delegates to the Parcel constructor, so the read order is defined in one place only.
        public PermissionInfo createFromParcel(Parcel parcel) {
            return new PermissionInfo(parcel);
        }

        public PermissionInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it
            // afterward.
            return new PermissionInfo[size];
        }
    };
}
