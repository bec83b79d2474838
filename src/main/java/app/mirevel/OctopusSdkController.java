/*
 * Overrides three Octopus SDK hooks only to delegate each to the superclass. Phone-state
 * permission, IMEI and OAID therefore keep the SDK's default behaviour.
 */
package app.mirevel;

import com.octopus.ad.OctopusAdSdkController;

public class OctopusSdkController extends OctopusAdSdkController implements AdSdkController {

    @Override
    public boolean isCanUsePhoneState() {
        return super.isCanUsePhoneState();
    }

    @Override
    public String getImei() {
        return super.getImei();
    }

    @Override
    public String getOaid() {
        return super.getOaid();
    }
}
