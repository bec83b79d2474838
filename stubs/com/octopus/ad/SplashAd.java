// Stand-in for the Octopus splash ad: shows no ad; the load it starts answers "failed to load" on the main thread, so the splash goes on.
package com.octopus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, String posId, final SplashAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(-1);
            }
        });
    }

    public void openAdInNativeBrowser(boolean enabled) {
    }

    public int getPrice() {
        return 0;
    }

    public boolean isValid() {
        return false;
    }

    public void showAd(ViewGroup container) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
