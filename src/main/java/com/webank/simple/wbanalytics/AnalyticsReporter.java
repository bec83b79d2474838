/*
 * Lazily builds one shared reporter whose constructor creates an HTTP client, configures it and
 * routes its log output at WeLog.Level.BODY into WaLogger.debug under the tag ReportWBAEvents.
 */
package com.webank.simple.wbanalytics;

import com.webank.mbank.wehttp2.OooOo;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.o0OoOo0;

/**
 * Singleton holding the HTTP client used to report analytics events.
 */
public class AnalyticsReporter {
    private static volatile AnalyticsReporter instance;

    private AnalyticsReporter() {
        httpClient = new o0OoOo0();
        OooOo config = httpClient.OooO0O0();
        config.OooOOoo(14L, 14L, 14L);

        // Client log lines still pass WaLogger's level check, so at its default level of 10 they
        // are dropped unless setLevel lowers the level to Log.DEBUG or below.
        config.OooOOo0(WeLog.Level.BODY, new WeLog.OooOO0() {
            // Does the same byte-wise XOR repacking as the outer helper, with its own constant.
            private static int unmaskInt(int storedValue) {
                int[] bytes = new int[4];
                bytes[3] = (storedValue >> 24) & 0xFF;
                bytes[2] = (storedValue >> 16) & 0xFF;
                bytes[1] = (storedValue >> 8) & 0xFF;
                bytes[0] = storedValue & 0xFF;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x13170f42;
                }
                return bytes[0] & 0xFF
                        | (bytes[1] & 0xFF) << 8
                        | (bytes[2] & 0xFF) << 16
                        | (bytes[3] & 0xFF) << 24;
            }

            @Override
            public void log(String message) {
                WaLogger.debug("ReportWBAEvents", message);
            }
        });
    }

    /**
     * Applies the constant's low byte to each of the int's four bytes and repacks them.
     */
    private static int unmaskInt(int storedValue) {
        int[] bytes = new int[4];
        bytes[3] = (storedValue >> 24) & 0xFF;
        bytes[2] = (storedValue >> 16) & 0xFF;
        bytes[1] = (storedValue >> 8) & 0xFF;
        bytes[0] = storedValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xe45de624;
        }
        return bytes[0] & 0xFF
                | (bytes[1] & 0xFF) << 8
                | (bytes[2] & 0xFF) << 16
                | (bytes[3] & 0xFF) << 24;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from both constructing one.
     */
    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            synchronized (AnalyticsReporter.class) {
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private; the constructor assigns it before getInstance publishes the instance.
     */
    o0OoOo0 httpClient;
}
