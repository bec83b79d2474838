/*
 * Result object handed to ResultCallback.onComplete. It offers setters only, for the success flag,
 * error, face id, token, fields, sign, nonce, risk info and user id, and declares no fields, so
 * each setter drops its argument and nothing can be read back.
 */
package com.webank.facelight.api.result;

import com.webank.facelight.net.model.result.RiskInfo;

public class VerifyResult2 {

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x7bd0b171;
        }
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }

    public void setSuccess(boolean success) {
    }

    /**
     * Takes the FaceError type from this package, but does not keep it.
     */
    public void setError(FaceError error) {
    }

    public void setFaceId(String faceId) {
    }

    public void setToken(String token) {
    }

    public void setFields(ResultFields fields) {
    }

    public void setSign(String sign) {
    }

    public void setNonce(String nonce) {
    }

    public void setRiskInfo(RiskInfo riskInfo) {
    }

    public void setUserId(String userId) {
    }
}
