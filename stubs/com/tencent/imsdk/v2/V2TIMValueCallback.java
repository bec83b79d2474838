/* Replacement for the IM SDK's V2TIM API: the callback of an operation that returns a value. */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
