// Stand-in for the Wangmai splash ad: shows no ad; the request it starts answers "no ad" on the main thread, so the splash goes on.
package com.wangmai.appsdkdex.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;

public class WMAdSplashad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMAdSplashad(WMAdSlot slot, final XAdSplashListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAd("no ad service");
            }
        });
    }

    public int getECPM() {
        return 0;
    }

    public void show(ViewGroup container) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
