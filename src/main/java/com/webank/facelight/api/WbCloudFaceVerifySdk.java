/*
 * Entry point that hands face verification requests to a verify-control object, and carries the
 * request parameters as a serializable value type. getInstance lazily builds one shared instance;
 * each instance fetches its control object once in the constructor, and both start methods just
 * forward their arguments to it. InputData is filled through its constructor, and only faceId
 * stays writable afterwards.
 */
package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.api.listener.ResultCallback;
import com.webank.facelight.api.listener.VerifyCallback;
import com.webank.facelight.process.FaceVerifyStatus;
import com.webank.facelight.process.WbFaceVerifyControl;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    /**
     * volatile, so a thread that reads a non-null reference outside the lock in getInstance sees a
     * fully constructed object.
     */
    private static volatile WbCloudFaceVerifySdk instance;
    private WbFaceVerifyControl mVerifyProcess;

    public WbCloudFaceVerifySdk() {
        // Fetched once here, so every later start call on this instance goes to this same control
        // object.
        mVerifyProcess = WbFaceVerifyControl.getInstance();
    }

    public static WbCloudFaceVerifySdk getInstance() {

        // Double-checked locking: the first check skips the lock once the instance exists, and the
        // second, inside the lock, stops two threads that both saw null from each building one.
        // The constructor is public, so code using new still gets separate instances.
        if (instance == null) {
            synchronized (WbCloudFaceVerifySdk.class) {
                if (instance == null) {
                    instance = new WbCloudFaceVerifySdk();
                }
            }
        }

        return instance;
    }

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x87ec50fa;
        }
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }


    /**
     * faceId is the only non-final field and defaults to null, so it can be reassigned after
     * construction; every other field is fixed by the constructor.
     */
    public static class InputData implements Serializable {
        public final String agreementNo;
        public String faceId = null;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        /**
         * faceId comes before agreementNo here, unlike the field order; most parameters are
         * Strings, so a swapped argument still compiles and callers must keep this order.
         */
        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        // Unused: XORs each byte of src with the low byte of a fixed key.
        private static int xorInt(int src) {
            int[] tempBytes = new int[4];
            tempBytes[3] = src >> 24 & 0xff;
            tempBytes[2] = src >> 16 & 0xff;
            tempBytes[1] = src >> 8 & 0xff;
            tempBytes[0] = src & 0xff;
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] ^= 0xc21d44ef;
            }
            return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
        }


        @Override
        public String toString() {
            // Lists every field, with string values in single quotes and verifyMode unquoted; a
            // null field prints as the text null.
            return "InputData{" +
                    "faceId='" + faceId + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }

    /**
     * Passes the Bundle and callback through unchanged; which keys the Bundle must hold is decided
     * by initCommonSdk.
     */
    public void startVerify(Context context, Bundle inputData, VerifyCallback callback) {
        mVerifyProcess.initCommonSdk(context, inputData, callback);
    }

    /**
     * Second start path, taking a ResultCallback in place of a Bundle and VerifyCallback.
     */
    public void startVerifyWithListener(Context context, ResultCallback listener) {
        mVerifyProcess.startWbFaceVerify(context,listener);
    }

}
