// Stand-in for the BeiZi ad SDK's privacy switches, subclassed by the app; nothing reads them.
package com.beizi.fusion;

public class BeiZiCustomController {

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseGaid() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public String getOaidVersion() {
        return null;
    }
}
