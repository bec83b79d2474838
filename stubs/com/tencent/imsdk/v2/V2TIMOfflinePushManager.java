/* Replacement for the IM SDK's V2TIM API: the offline push manager; it keeps the last push config (no push service is reached). */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    V2TIMOfflinePushConfig config;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        IMStore.ok(callback);
    }
}
