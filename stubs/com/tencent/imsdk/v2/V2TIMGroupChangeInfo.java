/* Replacement for the IM SDK's V2TIM API: one changed field of a group's profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NAME = 1;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION = 2;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL = 4;

    int type;
    String value;
    String key;
    boolean boolValue;

    V2TIMGroupChangeInfo(int type, String value, boolean boolValue) {
        this.type = type;
        this.value = value;
        this.boolValue = boolValue;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public boolean getBoolValue() {
        return boolValue;
    }
}
