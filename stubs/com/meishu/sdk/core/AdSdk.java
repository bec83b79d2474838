// Stand-in for the Meishu ad SDK: there is no ad service here, so init keeps nothing and no ad is ever shown.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {

    public static void init(Context context, MSAdConfig config) {
    }
}
