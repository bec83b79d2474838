/* Replacement for the IM SDK's V2TIM API: the settings handed to initSDK; the replacement writes no log, so the level is dropped. */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public void setLogLevel(int logLevel) {
    }
}
