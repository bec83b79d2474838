/* Replacement for the IM SDK's V2TIM API: the offline push text of a message; the replacement sends no push, so it carries nothing. */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
