// Stand-in for the Meishu splash loader: shows no ad; loadAd answers "no ad" on the main thread, so the splash goes on.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class SplashAdLoader {
    private final SplashAdEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAdLoader(Context context, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(new AdErrorInfo(-1, "no ad service"));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
