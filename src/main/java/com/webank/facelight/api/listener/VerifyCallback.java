package com.webank.facelight.api.listener;

import com.webank.facelight.api.result.FaceError;

/**
 * Callback for startVerify. The outcome arrives as a FaceError, not as the VerifyResult2 that
 * ResultCallback receives.
 */
public interface VerifyCallback {

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x664a2c48;
        }
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }

    void onStart();

    void onResult(FaceError result);
}
