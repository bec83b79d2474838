/* Replacement for the IM SDK's V2TIM API: a topic of a community group (this replacement keeps no topics). */
package com.tencent.imsdk.v2;

public class V2TIMTopicInfo {
}
