/* Replacement for the IM SDK's V2TIM API: one changed field of a group's profile. The app changes no group profile
 * through the SDK (its server does, and no server is here), so the replacement makes none. */
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    int type;
    String value;
    boolean boolValue;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean getBoolValue() {
        return boolValue;
    }
}
