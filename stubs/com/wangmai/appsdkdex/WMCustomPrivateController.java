// Stand-in for the Wangmai ad SDK's privacy switches, subclassed by the app; nothing reads them.
package com.wangmai.appsdkdex;

import com.wangmai.common.bean.WMLocation;

public class WMCustomPrivateController {

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public boolean isCanUseNetworkState() {
        return false;
    }

    public boolean isCanUseBootId() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public boolean isCanUseInstallPackages() {
        return false;
    }

    public String getDevMacAddress() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public WMLocation getLocation() {
        return null;
    }
}
