/*
 * A request callback whose four hooks only write a fixed debug line under ReportWBAEvents. At
 * WaLogger's default level, none of them produce output.
 */
package com.webank.simple.wbanalytics;

import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

final class ReportCallback implements WeReq.OooO00o_2 {
    ReportCallback(AnalyticsReporter o) {
    }

    /**
     * Does byte-wise XOR repacking of an int with this class's constant.
     */
    private static int unmaskInt(int storedValue) {
        int[] bytes = new int[4];
        bytes[3] = (storedValue >> 24) & 0xFF;
        bytes[2] = (storedValue >> 16) & 0xFF;
        bytes[1] = (storedValue >> 8) & 0xFF;
        bytes[0] = storedValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x873c4c83;
        }
        return bytes[0] & 0xFF
                | (bytes[1] & 0xFF) << 8
                | (bytes[2] & 0xFF) << 16
                | (bytes[3] & 0xFF) << 24;
    }

    @Override
    public final void OooO00o(WeReq req, Object data) {
        WaLogger.debug("ReportWBAEvents", "onSuccess");
    }

    @Override
    public final void OooO0O0(WeReq req, WeReq.ErrType type, int code, String msg, IOException e) {
        WaLogger.debug("ReportWBAEvents", "WBCF onFailed:" + type + "," + code + "," + msg);
    }

    @Override
    public final void OooO0OO(WeReq req) {
        WaLogger.debug("ReportWBAEvents", "onStart");
    }

    @Override
    public final void onFinish() {
        WaLogger.debug("ReportWBAEvents", "onFinish");
    }

}
