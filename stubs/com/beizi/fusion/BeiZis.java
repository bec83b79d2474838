// Stand-in for the BeiZi ad SDK: there is no ad service here, so init keeps nothing.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {

    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }

    public static void setSupportPersonalized(boolean enabled) {
    }
}
