package com.webank.facelight.api.listener;

import com.webank.facelight.api.result.VerifyResult2;

/**
 * Listener for startVerifyWithListener. The outcome arrives as a VerifyResult2 through onComplete.
 */
public interface ResultCallback {

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x620b41ee;
        }
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }

    void onComplete(VerifyResult2 result);
}
