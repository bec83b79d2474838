/*
 * Limits what the Wangmai SDK may collect. IMEI is withheld as null, and location, Wi-Fi state,
 * network state, external writes, phone state, app list, boot id and audio recording are all
 * refused.
 */
package app.mirevel;

import com.wangmai.appsdkdex.WMCustomPrivateController;
import com.wangmai.common.bean.WMLocation;

public class WangmaiSdkController extends WMCustomPrivateController implements AdSdkController {

    @Override
    public String getDevImei() {
        return null;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUseWifiState() {
        return false;
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean isCanUseAppList() {
        return false;
    }

    @Override
    public boolean isCanUseNetworkState() {
        return false;
    }

    @Override
    public boolean isCanUseBootId() {
        return false;
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    /**
     * The install-package permission, MAC address, OAID value and location all defer to the
     * superclass. OAID use itself is explicitly allowed below.
     */
    @Override
    public boolean isCanUseInstallPackages() {
        return super.isCanUseInstallPackages();
    }

    @Override
    public String getDevMacAddress() {
        return super.getDevMacAddress();
    }

    @Override
    public String getDevOaid() {
        return super.getDevOaid();
    }

    @Override
    public boolean isCanUseOaid() {
        return true;
    }

    @Override
    public WMLocation getLocation() {
        return super.getLocation();
    }
}
