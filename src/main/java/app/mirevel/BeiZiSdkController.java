/*
 * Sets the BeiZi SDK's data-use permissions. Location is refused, while Wi-Fi state, OAID, phone
 * state and GAID are allowed. The OAID value and its version come unchanged from the superclass.
 */
package app.mirevel;

import com.beizi.fusion.BeiZiCustomController;

public class BeiZiSdkController extends BeiZiCustomController implements AdSdkController {

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUseWifiState() {
        return true;
    }

    @Override
    public boolean isCanUseOaid() {
        return true;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public boolean isCanUseGaid() {
        return true;
    }

    @Override
    public String getDevOaid() {
        return super.getDevOaid();
    }

    @Override
    public String getOaidVersion() {
        return super.getOaidVersion();
    }
}
