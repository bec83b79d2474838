/*
 * Holds one device's offline-push registration data: a business ID, a device brand code, the
 * device token string and a TPNS flag. Values go in only through the setters. Each setter stores
 * its argument unchanged, except the TPNS flag, which is converted to an int.
 */
package com.tencent.imsdk.offlinePush;

public class OfflinePushToken {
    private int    businessID;
    private int    deviceBrand;    // 设备厂商
    private String deviceToken;    // 设备token
    private int    isTPNSToken;    // 0表示非TPNS，1表示TPNS

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0x151a7ec1;
        int result1 = ((value >> 8) & 0xff) ^ 0x151a7ec1;
        int result2 = ((value >> 16) & 0xff) ^ 0x151a7ec1;
        int result3 = ((value >> 24) & 0xff) ^ 0x151a7ec1;
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    public void setDeviceBrand(int deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * The boolean is stored as the int encoding noted on the field: true becomes 1 and false
     * becomes 0.
     */
    public void setIsTPNSToken(boolean isTPNSToken) {
        this.isTPNSToken = isTPNSToken ? 1 : 0;
    }
}
