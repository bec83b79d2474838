// Stand-in for the BeiZi splash ad: shows no ad; loadAd answers "failed to load" on the main thread, so the splash goes on.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, View skipView, String posId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    public void setSupportRegionClick(boolean enabled) {
    }

    public void loadAd(float widthDp, float heightDp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(-1);
            }
        });
    }

    public int getECPM() {
        return 0;
    }

    public void show(ViewGroup container) {
    }

    public void reportNotShow() {
    }

    public void cancel(Context context) {
        handler.removeCallbacksAndMessages(null);
    }
}
