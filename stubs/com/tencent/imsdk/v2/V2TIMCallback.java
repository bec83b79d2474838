/* Replacement for the IM SDK's V2TIM API: the callback of an operation that returns no value. */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
