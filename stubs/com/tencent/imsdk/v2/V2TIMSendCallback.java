/* Replacement for the IM SDK's V2TIM API: the callback of a message send, with its upload progress. */
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
