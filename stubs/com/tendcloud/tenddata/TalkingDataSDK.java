// Stand-in for the TalkingData analytics SDK: records and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TalkingDataSDK {

    public static void initSDK(Context context, String appId, String channel, String custom) {
    }

    public static void startA(Context context) {
    }

    public static void setConfigurationDisable(int flags) {
    }

    /**
     * Installs no crash handler, unlike TalkingData, which catches and reports uncaught exceptions
     * when this is enabled.
     */
    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, ?> params) {
    }

    public static void onPageBegin(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
