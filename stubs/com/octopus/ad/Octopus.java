// Stand-in for the Octopus ad SDK: there is no ad service here, so init keeps nothing.
package com.octopus.ad;

import android.content.Context;

public class Octopus {

    public static void init(Context context, String appId, OctopusAdSdkController controller) {
    }

    public static void setIsDownloadDirect(boolean direct) {
    }

    public static void setLimitPersonalAds(boolean limit) {
    }

    public static void setTimeout(int timeout) {
    }
}
