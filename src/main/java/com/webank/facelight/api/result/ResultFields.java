/*
 * Setter-only type for result fields such as app id, app version, agreement number, licence, sign
 * value and user name. It declares no fields, so each setter returns without keeping its argument
 * and no value can be read back.
 */
package com.webank.facelight.api.result;

public class ResultFields {

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x2e1e4a02;
        }
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }

    /**
     * The argument is not kept; the object stays without state.
     */
    public void setAppId(String appId) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void setAgreementNo(String agreementNo) {
    }

    public void setKeyLicence(String keyLicence) {
    }

    public void setSignValue(String signValue) {
    }

    public void setUserName(String userName) {
    }
}
