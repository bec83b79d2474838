// Stand-in for the Meishu ad SDK's cached OAID: there is none on this host.
package com.meishu.sdk.core.oaid;

import android.content.Context;

public class DeviceIdentifier {

    public static String getOAID(Context context) {
        return "";
    }
}
