/* Replacement for the IM SDK's V2TIM API: a friend's profile, the type that relationship.FriendInfoResult holds
 * (this replacement keeps no friend lists). */
package com.tencent.imsdk.relationship;

import java.io.Serializable;

public class FriendInfo implements Serializable {
}
