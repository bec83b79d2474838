/* Replacement for the IM SDK's V2TIM API: the device's offline push token, which the replacement drops (it sends no push). */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    public V2TIMOfflinePushConfig(long businessID, String token) {
    }
}
