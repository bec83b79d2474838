/* Replacement for the IM SDK's V2TIM API: the result of an operation on one conversation; the app only counts them. */
package com.tencent.imsdk.v2;

public class V2TIMConversationOperationResult {
}
