// Stand-in for the GDT (Tencent Ads) SDK's global switches: keeps nothing.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {

    public static void setEnableCollectAppInstallStatus(boolean enabled) {
    }

    public static void setPersonalizedState(int state) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
