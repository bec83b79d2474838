// Stand-in for the GDT (Tencent Ads) SDK entry: there is no ad service here, so start reports failure.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        listener.onStartFailed(new Exception("no ad service"));
    }
}
