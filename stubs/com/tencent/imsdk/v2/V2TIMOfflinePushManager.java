/* Replacement for the IM SDK's V2TIM API: the offline push manager; no push service is reached, so the config is taken and dropped. */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        IMStore.ok(callback);
    }
}
