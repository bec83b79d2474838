/*
 * Mutable holder for an error described by domain, code, description and reason strings, filled
 * through setters after the no-argument constructor. Only domain and desc have getters; code and
 * reason can be set but are read back only through toString.
 */
package com.webank.facelight.api.result;

public class FaceError {

    private String domain;
    private String code;
    private String desc;
    private String reason;

    /**
     * All four fields start null until their setters run.
     */
    public FaceError() {
    }

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x2e9e8d4f;
        }
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }

    public String getDesc() {
        return desc;
    }

    public String getDomain() {
        return domain;
    }

    public void setCode(String code) {

        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String toString() {
        // The label reads WbFaceError rather than the class name; each field prints inside single
        // quotes, so an unset field shows as 'null'.
        return "WbFaceError{" +
                "domain='" + domain + '\'' +
                ", code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
