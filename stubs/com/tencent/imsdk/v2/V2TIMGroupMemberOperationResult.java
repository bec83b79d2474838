/* Replacement for the IM SDK's V2TIM API: the result of a kick for one member; the app only counts them. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
}
