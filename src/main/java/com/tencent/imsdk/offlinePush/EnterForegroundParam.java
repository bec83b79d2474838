package com.tencent.imsdk.offlinePush;

/**
 * Only a setter is shown, so the brand value can be written here but not read back through this
 * class.
 */
public class EnterForegroundParam {
    private int deviceBrand; // 设备厂商

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0x2837dbc8;
        int result1 = ((value >> 8) & 0xff) ^ 0x2837dbc8;
        int result2 = ((value >> 16) & 0xff) ^ 0x2837dbc8;
        int result3 = ((value >> 24) & 0xff) ^ 0x2837dbc8;
        // Masking each result to one byte means only the key's low byte affects the output, and
        // applying this method twice gives back the original value.
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    public void setDeviceBrand(int deviceBrand) {
        this.deviceBrand = deviceBrand;
    }
}
