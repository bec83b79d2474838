// Stand-in for the Meishu ad SDK's OAID lookup: no device-id service here, so it reports an error on the main thread.
package com.meishu.sdk.core.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeviceID {

    public static void getOAID(Context context, final IGetter getter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getter.onOAIDGetError(new Exception("no OAID service"));
            }
        });
    }
}
