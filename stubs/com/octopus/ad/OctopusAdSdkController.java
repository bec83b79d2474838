// Stand-in for the Octopus ad SDK's privacy switches, subclassed by the app; nothing reads them.
package com.octopus.ad;

public class OctopusAdSdkController {

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
